/*
 * Shows a cross-promotion banner in the given container unless a stored preference disables ads,
 * in which case the container is hidden.
 */
package com.sylerel.medical.app.ads

import android.view.View
import android.view.ViewGroup
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.core.AppLog

private suspend fun AdsManager.showCrossPromoBannerInContainer(adsContainer: ViewGroup) {
    AppLog.logInfo("AdsManager") { "showCrossPromoBanner" }
    if (!PreferencesHelper.isAdsDisabled(adsContainer.context)) {
        adsContainer.visibility = View.VISIBLE
        AdsManager.adsManagerInstance.showCrossPromoBannerAdsNew(adsContainer)
    } else {
        // Only this branch switches to the main dispatcher before touching the view; the visible
        // branch runs in the caller's context.
        withContext(Dispatchers.Main) { adsContainer.visibility = View.GONE }
    }
}
