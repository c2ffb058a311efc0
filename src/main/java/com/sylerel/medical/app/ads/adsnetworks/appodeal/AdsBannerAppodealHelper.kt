/*
 * Places an Appodeal banner view into the supplied ad frame and reports failed loads, failed shows
 * and clicks to analytics. Construction fetches a banner view and calls createBanner, which
 * registers banner callbacks through the Appodeal singleton and defers adding the view until the
 * frame's lifecycle is resumed. show sets the activity's adFrame visible or gone from the
 * ads-disabled preference and asks Appodeal to display the banner for the placement. A failed load
 * clears the callbacks and hands control to nextAdsNetwork; resume swaps in a fresh view,
 * registers callbacks again and shows again.
 */
package com.sylerel.medical.app.ads.adsnetworks.appodeal

import android.app.Activity
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import com.appodeal.ads.Appodeal
import com.appodeal.ads.BannerCallbacks
import com.appodeal.ads.BannerView
import com.google.android.gms.ads.AdSize
import com.sylerel.medical.app.ads.AdsConst
import com.sylerel.medical.app.ads.adsnetworks.base.AdsBannerBaseHelper
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import app.adnetwork.LifecycleUtils
import app.core.logInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdsBannerAppodealHelper(
    activity: Activity, val parentFrameAds: ViewGroup,
    private val placementName: String, val nextAdsNetwork: () -> Unit
) : AdsBannerBaseHelper {

    /**
     * Replaced on every resume, so removeFromParent and resume remove whichever instance the
     * latest getBannerView call returned.
     */
    internal var adView: BannerView

    private val smartHeight: Int

    init {
        adView = Appodeal.getBannerView(activity)

        logInfo(TAG) { "init" }

        // Get the adaptive ad size.
        val adSize: AdSize = getAdSize(activity)
        smartHeight = adSize.getHeightInPixels(activity)

        createBanner()
    }

    private fun createBanner() {
        logInfo(TAG) { "createBanner" }
        // Callbacks are set globally through Appodeal rather than on adView, so each createBanner
        // call registers a new set for all banners.
        Appodeal.setBannerCallbacks(object : BannerCallbacks {
            override fun onBannerLoaded(height: Int, isPrecache: Boolean) {
                logInfo(TAG) { "onBannerLoaded height: $height, isPrecache: $isPrecache" }
            }

            override fun onBannerFailedToLoad() {
                logInfo(TAG) { "onFailedToReceiveAd" }
                TrackerUtils.ad_failed_to_load(
                    AdsConst.NETWORKS.APPODEAL,
                    AdsConst.AD_FORMAT.BANNER, "no fill"
                )
                // Clearing the callbacks before handing over stops later events from reaching
                // analytics or invoking nextAdsNetwork again until resume registers a new set.
                Appodeal.setBannerCallbacks(null)
                nextAdsNetwork.invoke()
            }

            override fun onBannerShown() {
                logInfo(TAG) { "onBannerShown" }
            }

            override fun onBannerShowFailed() {
                logInfo(TAG) { "onBannerShowFailed" }
                TrackerUtils.ad_show_failed(
                    AdsConst.NETWORKS.APPODEAL,
                    AdsConst.AD_FORMAT.BANNER, "unknown"
                )
            }

            override fun onBannerClicked() {
                logInfo(TAG) { "onBannerClicked" }
                TrackerUtils.ad_click_custom(
                    AdsConst.NETWORKS.APPODEAL,
                    AdsConst.AD_FORMAT.BANNER
                )
            }

            override fun onBannerExpired() {
                logInfo(TAG) { "onBannerExpired" }

            }
        })

        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        val lifecycleScope = LifecycleUtils.getLifecycleScope(parentFrameAds)
        // The addView waits until the frame's lifecycle reaches RESUMED; Main.immediate runs it
        // without a further dispatch when already on the main thread.
        lifecycleScope.launchWhenResumed {
            withContext(Dispatchers.Main.immediate) {
                // Attach the banner view to the ad frame.
                parentFrameAds.addView(adView, params)
            }
        }

    }

    /**
     * Example: a 1080 px wide display at density 2.75 gives 1080 / 2.75 = 392.7, truncated to 392
     * dp for the adaptive size calculation.
     */
    private fun getAdSize(activity: Activity): AdSize {
        // Determine the screen width (less decorations) to use for the ad width.
        val display = activity.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        val adWidthPixels = outMetrics.widthPixels.toFloat()

        // The ad width is passed in dp; the ad height is predicted by the adaptive banner.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
            activity, (adWidthPixels / density).toInt()
        )
    }


    override fun show(activity: Activity, listKeywords: String) {
        logInfo(TAG) { "show" }

        // Both the frame's visibility and the Appodeal.show call follow this flag, so with ads
        // disabled the frame is GONE and nothing is requested.
        val isAdsEnabled = !PreferencesHelper.isAdsDisabled(activity)
        // Looked up from the activity by id rather than taken from parentFrameAds; if the activity
        // has no such view, show does nothing beyond logging.
        val frameAds: ViewGroup? = activity.findViewById(R.id.adFrame)
        if (frameAds != null) {
            logInfo(TAG) { "show frameAds != null" }
            frameAds.visibility = if (isAdsEnabled) View.VISIBLE else View.GONE
            if (isAdsEnabled) {
                Appodeal.show(activity, Appodeal.BANNER_VIEW, placementName)
            }
        }
    }

    override fun destroy(activity: Activity) {
        logInfo(TAG) { "destroy" }
    }

    override fun pause(activity: Activity) {
        logInfo(TAG) { "pause" }
    }

    override fun resume(activity: Activity) {
        logInfo(TAG) { "resume" }
        // The banner view is fetched again and callbacks re-registered on each resume, because a
        // failed load may have cleared them. The previous view is taken out first.
        parentFrameAds.removeView(adView)
        adView = Appodeal.getBannerView(activity)
        createBanner()
        logInfo(TAG) { "resume show" }
        // The keyword string is empty here, and show does not read listKeywords.
        show(activity, "")
    }


    override fun start(activity: Activity) {
        logInfo(TAG) { "start" }
    }

    override fun stop(activity: Activity) {
        logInfo(TAG) { "stop" }
    }

    /**
     * Uses the ViewGroup passed in, which shadows the property of the same name, so the view is
     * removed from that parent only.
     */
    override fun removeFromParent(parentFrameAds: ViewGroup) {
        parentFrameAds.removeView(adView)
    }

    companion object {
        private const val TAG = "AdsBannerAppodealHelper"
    }
}
