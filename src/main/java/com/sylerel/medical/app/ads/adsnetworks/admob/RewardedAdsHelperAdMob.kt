/*
 * Loads and shows AdMob rewarded ads behind the RewardedAdsHelper interface, starting a load as
 * soon as it is constructed. reloadAds builds a keyworded request, drops any held ad and loads a
 * new one; the loaded ad gets the shared full-screen callback and a paid-event listener that
 * reports revenue. show hands the held ad to an activity and records whether a reward was earned,
 * and the dismissal callback reads that flag before reloading. A failed load or a failed show
 * calls disableAndNextAdsNetwork so the caller can switch networks.
 */
package com.sylerel.medical.app.ads.adsnetworks.admob

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.core.AppLog
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.sylerel.medical.app.ads.AdsConst
import com.sylerel.medical.app.ads.adsnetworks.base.RewardItem
import com.sylerel.medical.app.ads.adsnetworks.base.RewardedAdsHelper
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import app.reporting.ErrorReporter

class RewardedAdsHelperAdMob(
    context: Context,
    private val unitId: String,
    private val disableAndNextAdsNetwork: () -> Unit
) : RewardedAdsHelper {

    /**
     * Dismissal listener from the latest show call; it is reset to a no-op after each dismissal or
     * show failure, so it fires at most once per show.
     */
    private var onAdDismissed: () -> Unit = {}
    private var rewardedAd: RewardedAd? = null
    /**
     * Set by the reward callback and read on dismissal: the caller's onAdDismissed runs only when
     * a reward was granted during this show.
     */
    private var isRewarded = false

    init {
        reloadAds(context)
    }

    /**
     * Detaches the callbacks from the held ad before dropping it, so a discarded ad no longer
     * reaches this helper's listeners.
     */
    private fun clearInternalAd() {
        rewardedAd?.let {
            it.fullScreenContentCallback = null
            it.setOnPaidEventListener(null)
        }
        rewardedAd = null
    }

    fun reloadAds(context: Context) {
        val builder: AdRequest.Builder = AdRequest.Builder()
        // Keywords come from one comma-separated resource; dropLastWhile removes trailing empty
        // entries, so "a,b,," yields a and b, and an empty string yields no keywords.
        context.resources
            .getString(R.string.adsKeywords)
            .split(",")
            .dropLastWhile { it.isEmpty() }
            .toTypedArray()
            .forEach { s -> builder.addKeyword(s) }

        // The npa extra marks the request as non-personalized for the AdMob adapter.
        if (StaticData.isNonPersonalizedAds()) {
            val extras = Bundle()
            extras.putString("npa", "1")
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        }

        val request: AdRequest = builder.build()
        // The previous ad is cleared before loading, so show returns false until the new load
        // finishes.
        clearInternalAd()
        // The load call is posted to the main looper, the thread the Mobile Ads SDK expects it on.
        Handler(Looper.getMainLooper()).post {
            RewardedAd.load(
                context,
                unitId,
                request,
                object : RewardedAdLoadCallback() {
                    override fun onAdLoaded(rewardedAd: RewardedAd) {
                        AppLog.logInfo(TAG) { "onAdLoaded" }
                        rewardedAd.fullScreenContentCallback = fullScreenContentCallback

                        rewardedAd.setOnPaidEventListener { adValue ->
                            try {
                                // AdValue reports the revenue in micros of the currency unit
                                val microToUnit = adValue.valueMicros / 1000000.0
                                val currencyCode = adValue.currencyCode
                                val adUnitId = rewardedAd.adUnitId
                                // Revenue is reported only when the response names the adapter
                                // that served the ad; otherwise the event is skipped.
                                rewardedAd.responseInfo.loadedAdapterResponseInfo
                                    ?.let { loadedAdapterResponseInfo ->
                                        val sourceName = loadedAdapterResponseInfo.adSourceName
                                        TrackerUtils.ad_impression_custom_revenue(
                                            AdsConst.NETWORKS.ADMOB ,
                                            sourceName,
                                            adUnitId,
                                            AdsConst.AD_FORMAT.REWARDED,
                                            microToUnit,
                                            currencyCode
                                        )
                                    }

                            } catch (t: Throwable) {
                                // Any error while reporting revenue is reported and swallowed, so
                                // it cannot break the ad flow.
                                ErrorReporter.report(t)
                            }
                        }

                        // The ad is stored only after its callbacks are attached, so show never
                        // hands out an ad without them.
                        this@RewardedAdsHelperAdMob.rewardedAd = rewardedAd
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        AppLog.logInfo(TAG) { "onAdFailedToLoad ${loadAdError.message}" }
                        TrackerUtils.ad_failed_to_load( AdsConst.NETWORKS.ADMOB ,AdsConst.AD_FORMAT.REWARDED ,loadAdError.message)
                        // A failed load leaves rewardedAd null and hands control to the caller to
                        // move to another network.
                        disableAndNextAdsNetwork()
                    }
                })
            AppLog.logDebug(TAG) { "m_rewardedAd.loadAd" }
        }
    }

    override fun show(
        activityContext: Activity,
        onRewarded: (RewardItem) -> Unit,
        onAdDismissed: () -> Unit,
    ): Boolean {
        // Reset before every attempt, so a reward from an earlier show cannot trigger this show's
        // dismissal listener.
        isRewarded = false
        rewardedAd?.let {
            this.onAdDismissed = onAdDismissed
            it.show(activityContext) { rewardItem ->
                onRewarded(RewardItem(rewardItem.amount, rewardItem.type))
                isRewarded = true
            }
            // True means the ad was handed to the SDK, not that a reward was earned; false means
            // no ad was loaded and no callback will run.
            return true
        }
        return false
    }

    private val fullScreenContentCallback: FullScreenContentCallback =
            object : FullScreenContentCallback() {
                // A rewarded ad can be shown only once, so dismissal notifies the caller if a
                // reward was earned and then starts loading the next ad.
                override fun onAdDismissedFullScreenContent() {
                    AppLog.logInfo(TAG) { "Ad was dismissed." }
                    if(isRewarded)
                        onAdDismissed.invoke()
                    onAdDismissed = {}
                    reloadAds(context)
                }
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    AppLog.logInfo(TAG) { "onAdFailedToShowFullScreenContent  ${adError.message}" }
                    // A failed show drops the ad without reloading; recovery is left to
                    // disableAndNextAdsNetwork.
                    clearInternalAd()
                    onAdDismissed = {}
                    TrackerUtils.ad_show_failed( AdsConst.NETWORKS.ADMOB  ,AdsConst.AD_FORMAT.REWARDED ,adError.code.toString())
                    disableAndNextAdsNetwork()
                }
                override fun onAdShowedFullScreenContent() {
                    AppLog.logInfo(TAG) { "Ad was shown." }
                }
            }
    companion object {
        private const val TAG = "RewardedAdsHelperAdMob"
    }
}
