/*
 * Loads and shows AdMob interstitial ads, and reports clicks, impressions, paid revenue and
 * failures to the analytics tracker. Creating the helper starts a load right away. The loaded ad
 * is kept in one nullable field, which isReady checks and show uses. Each dismissal clears the ad
 * and starts a new load, while a failed load calls the supplied callback to hand over to another
 * network.
 */
package com.sylerel.medical.app.ads.adsnetworks.admob

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.ads.mediation.admob.AdMobAdapter
import app.core.AppLog
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.sylerel.medical.app.ads.AdsConst
import com.sylerel.medical.app.ads.adsnetworks.base.InterstitialAdsHelper
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import app.reporting.ErrorReporter

/**
 * nextAdsNetwork runs only from a failed load, not from a failed show.
 */
class InterstitialAdsHelperAdMob(context: Context, private val adUnitId: String, private val nextAdsNetwork: () -> Unit) : InterstitialAdsHelper {

    /**
     * Null until a load succeeds, and again after the ad is dismissed, fails to show, or a new
     * load begins.
     */
    private var interstitialAds: InterstitialAd? = null


    init{
        requestNewInterstitial(context)
    }

    override fun isReady(): Boolean {
        return interstitialAds != null;
    }

    /**
     * Returns false and shows nothing when no ad is loaded; afterFullscreenShow runs only on
     * dismissal, so it is never called when showing fails.
     */
    override fun show(activity: Activity, afterFullscreenShow: () -> Unit): Boolean {
        if (isReady()) {
            interstitialAds!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    AppLog.logInfo(TAG) { "onAdClicked" }
                    TrackerUtils.ad_click_custom(AdsConst.NETWORKS.ADMOB, AdsConst.AD_FORMAT.INTERSTITIAL)
                }

                override fun onAdDismissedFullScreenContent() {
                    AppLog.logInfo(TAG) { "Ad was dismissed." }
                    // Cleared before the reload so that isReady reports false while the next ad is
                    // loading.
                    clearInternalAd()
                    afterFullscreenShow()
                    requestNewInterstitial(activity)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    AppLog.logInfo(TAG) { "Ad failed to show. $adError" }
                    clearInternalAd()
                    TrackerUtils.ad_show_failed(AdsConst.NETWORKS.ADMOB, AdsConst.AD_FORMAT.INTERSTITIAL, adError.message)
                }

                override fun onAdShowedFullScreenContent() {
                    AppLog.logInfo(TAG) { "Ad was shown." }
                }

                override fun onAdImpression() {
                    AppLog.logInfo(TAG) { "onAdImpression" }
                    TrackerUtils.ad_impression_custom(AdsConst.NETWORKS.ADMOB, AdsConst.AD_FORMAT.INTERSTITIAL)
                }

            }

            interstitialAds!!.setOnPaidEventListener { adValue: AdValue ->
                kotlin.runCatching {
                    // Converts micros to currency units, so 1,500,000 micros becomes 1.5.
                    val revenue = adValue.valueMicros.div(1000000.0)

                    val currencyCode = adValue.currencyCode

                    val adUnitId = interstitialAds!!.adUnitId


                    // Revenue is tracked only when the response names the adapter that filled the
                    // ad.
                    interstitialAds!!.responseInfo.loadedAdapterResponseInfo?.let {

                        val adSourceName = it.adSourceName

                        TrackerUtils.ad_impression_custom_revenue(AdsConst.NETWORKS.ADMOB, adSourceName, adUnitId, AdsConst.AD_FORMAT.INTERSTITIAL, revenue, currencyCode)
                    }
                }.onFailure {
                    ErrorReporter.report(it)
                }
            }

            // Both listeners are set before this call, so the ad's callbacks are in place before
            // showing starts.
            interstitialAds!!.show(activity)

            return true
        }
        return false
    }

    /**
     * Removes the listeners before dropping the reference so the released ad stops calling back
     * into this helper.
     */
    private fun clearInternalAd() {
        interstitialAds?.apply {
            fullScreenContentCallback = null
            onPaidEventListener = null
        }
        interstitialAds = null
    }

    private fun requestNewInterstitial(context: Context) {

        val adRequestFullscreen: AdRequest
        val builder = AdRequest.Builder()

        val adKeywords = context.resources.getString(R.string.adsKeywords)

        // Trailing empty entries are dropped, as with a regex split
        val commaSplit = adKeywords.split(',').dropLastWhile { it.isEmpty() }

        // An empty middle entry is kept: "a,,b," adds the keywords a, an empty one, and b.
        commaSplit.forEach {
            builder.addKeyword(it)
        }

        if (StaticData.isNonPersonalizedAds()) {
            val extras = Bundle()
            // The npa extra asks AdMob for a non-personalized ad.
            extras.putString("npa", "1")
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            adRequestFullscreen = builder.build()
        } else {
            adRequestFullscreen = builder.build()
        }

        // Drops any held ad, so isReady is false until the new load succeeds.
        clearInternalAd()

        // Posted to the main looper, so the load starts on the main thread whichever thread called
        // this.
        Handler(Looper.getMainLooper()).post {
            InterstitialAd.load(context, adUnitId, adRequestFullscreen, object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    AppLog.logDebug(TAG) { "onAdFailedToLoad ${loadAdError.message}" }
                    interstitialAds = null
                    TrackerUtils.ad_failed_to_load(AdsConst.NETWORKS.ADMOB, AdsConst.AD_FORMAT.INTERSTITIAL, loadAdError.code.toString())
                    // A failed load hands over to the fallback network without retrying here.
                    nextAdsNetwork()
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    AppLog.logDebug(TAG) { "onAdLoaded" }
                    interstitialAds = interstitialAd
                }
            })
        }
    }

    companion object {
        private const val TAG = "InterstAdsHelperAdMob"
    }

}
