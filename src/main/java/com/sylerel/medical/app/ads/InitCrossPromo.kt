package com.sylerel.medical.app.ads

import android.app.Activity

import app.core.Logger2

internal suspend fun initCrossPromo(manager: AdsManager, activity: Activity) {
    Logger2.logInfo("AdsManager", CrossPromoInitStartLog)
    // Suspends until the cross-promo manager finishes init, so the end log marks completion.
    manager.crossPromoManager.init(activity)
    Logger2.logInfo("AdsManager", CrossPromoInitEndLog)
}
