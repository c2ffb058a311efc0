package com.sylerel.medical.app.ads

import kotlinx.coroutines.CompletableDeferred

/**
 * Suspends until the shown banner asks for the next one (click or failed load).
 */
internal suspend fun awaitCrossPromoFlag(flagDeferred: CompletableDeferred<Boolean>): Boolean = flagDeferred.await()
