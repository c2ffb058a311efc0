package com.sylerel.medical.app.ads

import android.view.ViewGroup

import app.core.AppLog

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun showCrossPromoBanners(
    scope: CoroutineScope,
    manager: AdsManager,
    adsContainer: ViewGroup,
    timeout: Long,
) {
    var flagDeferred = CompletableDeferred<Boolean>()
    // Passed to each banner, which can call it to end the wait early.
    val nextCrossPromo: () -> Unit = {
        AppLog.logInfo("AdsManager") { "showCrossPromoBannerAdsNew nextCrossPromo fired" }
        flagDeferred.complete(true)
    }

    // Shows one banner after another until the scope is no longer active
    while (scope.isActive) {
        AppLog.logInfo("AdsManager") { "showCrossPromoBannerAdsNew repeatOnLifecycle start banner" }
        // View changes must run on the main thread; immediate avoids a redispatch when already
        // there.
        withContext(Dispatchers.Main.immediate) {
            AppLog.logInfo("AdsManager") { "showCrossPromoBannerAdsNew repeatOnLifecycle adsContainer.removeAllViews()" }
            adsContainer.removeAllViews()
        }
        // A fresh flag per banner, so one banner's early end does not cut the following ones short.
        flagDeferred = CompletableDeferred()
        val banner = manager.crossPromoManager.createBanner(adsContainer, nextCrossPromo)
        banner.show()
        // t is null when timeout ms pass without nextCrossPromo firing; either way the next banner
        // follows.
        val t = withTimeoutOrNull(timeout) {
            awaitCrossPromoFlag(flagDeferred)
        }
        AppLog.logInfo("AdsManager") { "showCrossPromoBannerAdsNew repeatOnLifecycle end banner t=$t" }
    }
}
