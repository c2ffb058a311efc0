/*
 * Owns one adaptive AdMob banner view and links it to an AdsBannerAdListener, which attaches the
 * view to the container once an ad loads. The caller drives it through the base lifecycle calls
 * (pause, resume, destroy) and calls show to request an ad. show hides the activity's ad frame
 * when ads are disabled; otherwise it loads an ad with the given keywords and reports paid-event
 * revenue to the tracker.
 */
package com.sylerel.medical.app.ads.adsnetworks.admob

import android.app.Activity
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.OnPaidEventListener
import com.sylerel.medical.app.ads.AdsConst
import com.sylerel.medical.app.ads.adsnetworks.base.AdsBannerBaseHelper
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import app.reporting.ErrorReporter

class AdsBannerAdMobHelper constructor(
    activity: Activity,
    parentFrameAds: ViewGroup,
    unitId: String,
    createEventShowCrossPromo: () -> Unit
) : AdsBannerBaseHelper {
    /**
     * Created eagerly with the activity context and reused for every load; the listener reads it
     * to attach it to the layout.
     */
    val adView: AdView = AdView(activity)

    init {
        val adSize = getAdSize(activity)
        adView.setAdSize(adSize)
        adView.setAdUnitId(unitId)
        // Passing this lets the listener reach adView when the ad loads, after construction has
        // finished.
        adView.adListener = AdsBannerAdListener(
            adSize,
            activity,
            parentFrameAds,
            this,
            createEventShowCrossPromo
        )
    }

    /**
     * No-op; only pause, resume and destroy are forwarded to the AdView.
     */
    override fun start(activity: Activity) {
    }

    override fun pause(activity: Activity) {
        adView.pause()
    }

    override fun resume(activity: Activity) {
        adView.resume()
    }

    override fun removeFromParent(parentFrameAds: ViewGroup) {
        parentFrameAds.removeView(adView)
    }

    override fun stop(activity: Activity) {
    }

    override fun destroy(activity: Activity) {
        adView.destroy()
    }

    /**
     * Returns without loading if the layout has no adFrame view.
     */
    override fun show(activity: Activity, listKeywords: String) {
        val show = !PreferencesHelper.isAdsDisabled(activity)

        val adFrame = activity.findViewById<ViewGroup>(R.id.adFrame)
        if (adFrame == null) {
            return
        }
        adFrame.setVisibility(if (show) View.VISIBLE else View.GONE)

        if (show) {
            val builder = AdRequest.Builder()
            // Keywords are split on commas without trimming: "a, b" yields "a" and " b", and an
            // empty string yields one empty keyword.
            for (s in listKeywords.split(",".toRegex())) {
                builder.addKeyword(s)
            }
            val adRequest = builder.build()
            // Start loading the ad.
            adView.loadAd(adRequest)
            // Set on each show call, replacing any earlier listener on the same view.
            adView.setOnPaidEventListener(object : OnPaidEventListener {
                override fun onPaidEvent(adValue: AdValue) {
                    try {
                        // The value is given in micros, so 1_500_000 becomes 1.5 in the given
                        // currency.
                        val result = adValue.getValueMicros() / 1_000_000.0
                        val currency: String = adValue.getCurrencyCode()
                        val adUnitId: String = adView.getAdUnitId()
                        val responseInfo = adView.getResponseInfo()
                        // Revenue is tracked only when both the response info and the loaded
                        // adapter info are present; otherwise the event is dropped silently.
                        if (responseInfo != null) {
                            val loadedAdapterResponseInfo = responseInfo.loadedAdapterResponseInfo
                            if (loadedAdapterResponseInfo != null) {
                                val keyNetworkName: String = loadedAdapterResponseInfo.adSourceName
                                TrackerUtils.ad_impression_custom_revenue(
                                    AdsConst.NETWORKS.ADMOB,
                                    keyNetworkName, adUnitId, AdsConst.AD_FORMAT.BANNER,
                                    result, currency
                                )
                            }
                        }
                    } catch (t: Throwable) {
                        // Any error while reading the ad value is reported and not rethrown, so it
                        // does not escape the ad SDK callback.
                        ErrorReporter.report(t)
                    }
                }
            })
        }
    }

    /**
     * The adaptive width is the screen width in dp, truncated. For example, 1080 px at density
     * 2.75 gives 392.7, so 392 is passed to the anchored adaptive banner for the current
     * orientation.
     */
    private fun getAdSize(activity: Activity): AdSize {
        val display = activity.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        val adWidthPixels = outMetrics.widthPixels
        val adWidth = (adWidthPixels / density).toInt()
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

    companion object {
        private const val TAG = "AdsBannerAdMobHelper"
    }
}
