/*
 * Connects the AdMob SDK to the app's ad-network framework. It starts the SDK, builds banner,
 * interstitial and rewarded helpers for a given unit id, and registers itself under fixed keys in
 * maps the caller supplies. Each helper receives the caller's disableAndNextAdsNetwork callback
 * unchanged. orderNum is the only state, set through setParams; the lifecycle and consent hooks
 * have empty bodies.
 */
package com.sylerel.medical.app.ads.adsnetworks.admob

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.core.AppLog
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.AdapterStatus
import com.sylerel.medical.app.ads.AdsConst
import com.sylerel.medical.app.ads.adsnetworks.base.AdsBannerBaseHelper
import com.sylerel.medical.app.ads.adsnetworks.base.InterstitialAdsHelper
import com.sylerel.medical.app.ads.adsnetworks.base.NetworkManagerBase
import com.sylerel.medical.app.ads.adsnetworks.base.RewardedAdsHelper
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NetworkManagerAdMob: NetworkManagerBase {

    /**
     * Starts at Int.MAX_VALUE and changes only through setParams, since the setter is private.
     */
    override var orderNum: Int = Int.MAX_VALUE
        private set
    override val network: AdsConst.NETWORKS
        get() = AdsConst.NETWORKS.ADMOB
    override val sponsoredTextVisible: Int
        get() = View.INVISIBLE

    override suspend fun createBanner(activity: Activity, parentFrameAds: ViewGroup, unitId: String, disableAndNextAdsNetwork: () -> Unit): AdsBannerBaseHelper
    = withContext(Dispatchers.Main) {
        createAdMobBanner(activity, parentFrameAds, unitId, disableAndNextAdsNetwork)
    }

    override fun createInterstitial(context: Context, adUnitId: String, disableAndNextAdsNetwork: () -> Unit): InterstitialAdsHelper {
        return InterstitialAdsHelperAdMob(context, adUnitId, disableAndNextAdsNetwork)
    }

    override fun createRewarded(context: Context, adUnitId: String, disableAndNextAdsNetwork: () -> Unit): RewardedAdsHelper {
        return RewardedAdsHelperAdMob(context, adUnitId, disableAndNextAdsNetwork)
    }

    override suspend fun init(activity: Activity) {
        AppLog.logDebug("AdsManager") { "init NetworkManagerAdMob" }
        withContext(Dispatchers.IO) {
            // Bridges the SDK's completion callback into this suspend function: init returns only
            // after the callback calls resume, and suspends for as long as the callback does not
            // run.
            suspendCoroutine { cont ->
                MobileAds.initialize(activity) { initializationStatus ->
                    try {
                        AppLog.logDebug("AdsManager") { "AdMob SDK initialized" }
                        // Scales ad audio to a quarter of full volume, where 1.0 is full.
                        MobileAds.setAppVolume(0.25f)
                        val statusMap: Map<String, AdapterStatus> =
                            initializationStatus.adapterStatusMap
                        for ((adapterClass, status) in statusMap) {
                            AppLog.logInfo("AdsManager") {
                                "Adapter name: $adapterClass, Description: ${status.description}, Latency: ${status.latency}"
                            }
                        }
                        // Reached only after every adapter status is logged; a throw while logging
                        // goes to resumeWithException, so init's caller receives that error
                        // instead.
                        cont.resume(Unit)
                    } catch (t: Throwable) {
                        cont.resumeWithException(t)
                    }
                }
            }
        }
    }

    /**
     * The params string is ignored; only the order number is kept.
     */
    override fun setParams(orderNum: Int, params: String) {
        this.orderNum = orderNum
    }

    override fun onDestroy(activity: Activity) {

    }

    override fun onPause(activity: Activity) {

    }

    override fun onResume(activity: Activity) {

    }

    override fun setNonPersonalizedAdsStatus(context: Context, nonPersonalized: Boolean) {

    }


    /**
     * put replaces any earlier value under the same fixed key, so repeated calls leave one entry
     * pointing at this instance; the other connect methods follow the same rule.
     */
    override fun connectParams(registeredParams: MutableMap<String, NetworkManagerBase>) {
        registeredParams.put("AdsHelperAdMob", this)
    }

    override fun connectBanners(registeredBanners: MutableMap<String, NetworkManagerBase>) {
        registeredBanners.put("AdsBannerAdMobHelper", this)
    }

    override fun connectInterstitial(registeredInterstitial: MutableMap<String, NetworkManagerBase>) {
        registeredInterstitial.put("InterstitialAdsHelperAdMob", this)
    }

    override fun connectRewarded(registeredRewarded: MutableMap<String, NetworkManagerBase>) {
        registeredRewarded.put("RewardedAdsHelperAdMob", this)
    }

}
