package com.sylerel.medical.app.utils.remoteConfig.models

import androidx.annotation.Keep

/**
 * Daily-entry reward: periodToResetCounterByDay points per calendar day of entry, and for each
 * FeatureForReward id the number of points (entry days) that unlocks it.
 */
@Keep
data class RewardByEnterAppConfig(
    val periodToResetCounterByDay: Int = 1,
    val countEnterAppForRewardForDays: Map<Int, Int> = emptyMap()
)
