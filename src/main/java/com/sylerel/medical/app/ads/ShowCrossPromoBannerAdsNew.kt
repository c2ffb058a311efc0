/*
 * Shows a cross-promo banner in the given container. It re-runs CrossPromoBannerBlock each time
 * the container's lifecycle owner reaches RESUMED, and cancels that run when the owner drops below
 * RESUMED. The show timeout is read from app config.
 */
package com.sylerel.medical.app.ads

import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.core.AppLog
import io.sentry.hints.AppServices
import app.adnetwork.LifecycleUtils

internal suspend fun AdsManager.showCrossPromoBannerAdsNew(adsContainer: ViewGroup) {
    val showTimeout = AppServices.application().getConfig().crossPromoSettings.showTimeout
    AppLog.logInfo("AdsManager", CrossPromoTimeoutMessage(showTimeout))

    // repeatOnLifecycle suspends until the lifecycle is destroyed, so the caller stays suspended
    // for that long.
    LifecycleUtils.getLifecycleOwner(adsContainer).repeatOnLifecycle(Lifecycle.State.RESUMED) {
        CrossPromoBannerBlock(
            this@showCrossPromoBannerAdsNew,
            adsContainer,
            showTimeout
        ).invoke()
    }
}
