/*
 * Initializes the cross-promo manager for an activity, logging before and after the suspending
 * call.
 */
package com.sylerel.medical.app.ads

import android.app.Activity

import app.core.AppLog

internal suspend fun initCrossPromo(manager: AdsManager, activity: Activity) {
    AppLog.logInfo("AdsManager", CrossPromoInitStartLog)
    manager.crossPromoManager.init(activity)
    AppLog.logInfo("AdsManager", CrossPromoInitEndLog)
}
