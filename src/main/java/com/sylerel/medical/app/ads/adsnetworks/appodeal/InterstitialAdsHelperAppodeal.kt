/*
 * Shows an Appodeal interstitial for one placement and hands off to another ad network when a load
 * fails. show checks isReady first and returns false right away if nothing is loaded. When an ad
 * is loaded, it registers a callback object through a static Appodeal call and then returns the
 * result of Appodeal.show. The callbacks report load failures, show failures and clicks to
 * TrackerUtils, and the other callbacks only log.
 */
package com.sylerel.medical.app.ads.adsnetworks.appodeal

import android.app.Activity
import app.core.AppLog
import com.appodeal.ads.Appodeal
import com.appodeal.ads.InterstitialCallbacks
import com.sylerel.medical.app.ads.AdsConst
import com.sylerel.medical.app.ads.adsnetworks.base.InterstitialAdsHelper
import com.sylerel.medical.app.utils.analytics.TrackerUtils

/**
 * placementName is passed only to Appodeal.show, and nextAdsNetwork is called only from the
 * load-failure callback.
 */
class InterstitialAdsHelperAppodeal(
    private val placementName: String,
    private val nextAdsNetwork: () -> Unit,
) : InterstitialAdsHelper {

    companion object {
        private const val TAG = "InterstitialAdsHelperAppodeal"
    }

    override fun isReady(): Boolean {
        return Appodeal.isLoaded(Appodeal.INTERSTITIAL)
    }

    /**
     * Returns false without touching callbacks when no interstitial is loaded, so
     * afterFullscreenShow never runs on that path; otherwise it returns whatever Appodeal.show
     * reports.
     */
    override fun show(activity: Activity, afterFullscreenShow: () -> Unit) = if (isReady()) {
        // Callbacks are registered before Appodeal.show so that the events raised by this show
        // reach this object.
        Appodeal.setInterstitialCallbacks(object : InterstitialCallbacks {
            override fun onInterstitialLoaded(isPrecache: Boolean) {
                AppLog.logInfo(TAG) { "onInterstitialLoaded"}
            }

            override fun onInterstitialFailedToLoad() {
                AppLog.logInfo(TAG) { "onInterstitialFailedToLoad"}
                TrackerUtils.ad_failed_to_load(
                    AdsConst.NETWORKS.APPODEAL, AdsConst.AD_FORMAT.INTERSTITIAL,
                    "no fil"
                )
                // The failure is tracked first, then control passes to the next network.
                nextAdsNetwork.invoke()
            }

            override fun onInterstitialShown() {
                AppLog.logInfo(TAG) { "onInterstitialShown"}
            }

            // A failed show does not move on to the next network, but still runs
            // afterFullscreenShow, since show has already returned true.
            override fun onInterstitialShowFailed() {
                AppLog.logInfo(TAG) { "onInterstitialShowFailed"}
                TrackerUtils.ad_show_failed(
                    AdsConst.NETWORKS.APPODEAL, AdsConst.AD_FORMAT.INTERSTITIAL,
                    "unknown"
                )
                afterFullscreenShow.invoke()
            }

            override fun onInterstitialClicked() {
                AppLog.logInfo(TAG) { "onInterstitialClicked"}
                TrackerUtils.ad_click_custom(
                    AdsConst.NETWORKS.APPODEAL, AdsConst.AD_FORMAT.INTERSTITIAL,
                )
            }

            override fun onInterstitialExpired() {
                AppLog.logInfo(TAG) { "onInterstitialExpired"}
            }

            override fun onInterstitialClosed() {
                AppLog.logInfo(TAG) { "onInterstitialClosed"}
                // Closing and a failed show are the paths that run afterFullscreenShow.
                afterFullscreenShow.invoke()
            }
        })
        Appodeal.show(activity, Appodeal.INTERSTITIAL, placementName)
    } else {
        false
    }
}
