/*
 * Adapts the Appodeal SDK to the app's NetworkManagerBase contract. setParams stores the priority
 * number and app key, and the connect methods register this one instance under fixed string keys
 * in the caller's registries. init turns Appodeal's callback-based startup into a suspend call and
 * pushes consent to the SDK first. init does SDK work only after setParams has supplied an app
 * key. Banner, interstitial and rewarded helpers are built on demand from a unit id and a callback
 * that disables this network and moves to the next.
 */
package com.sylerel.medical.app.ads.adsnetworks.appodeal

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.appodeal.ads.Appodeal
import com.appodeal.ads.initializing.ApdInitializationCallback
import com.appodeal.ads.initializing.ApdInitializationError
import com.appodeal.ads.regulator.CCPAUserConsent
import com.appodeal.ads.regulator.GDPRUserConsent
import com.appodeal.ads.revenue.AdRevenueCallbacks
import com.appodeal.ads.revenue.RevenueInfo
import com.sylerel.medical.app.ads.AdsConst
import com.sylerel.medical.app.ads.adsnetworks.base.AdsBannerBaseHelper
import com.sylerel.medical.app.ads.adsnetworks.base.InterstitialAdsHelper
import com.sylerel.medical.app.ads.adsnetworks.base.NetworkManagerBase
import com.sylerel.medical.app.ads.adsnetworks.base.RewardedAdsHelper
import com.sylerel.medical.app.data.models.StaticData

import app.core.logDebug
import app.core.logError

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NetworkManagerAppodeal : NetworkManagerBase {
    /**
     * Written only by setParams; while it stays null, init does no SDK work.
     */
    private var appId: String? = null

    /**
     * Holds Int.MAX_VALUE until setParams runs, and the private setter means only setParams can
     * change it.
     */
    override var orderNum: Int = Int.MAX_VALUE
        private set

    /**
     * params is stored whole as the Appodeal app key, with no parsing or validation.
     */
    override fun setParams(orderNum: Int, params: String) {
        this.orderNum = orderNum
        appId = params
    }

    override val network: AdsConst.NETWORKS
        get() = AdsConst.NETWORKS.APPODEAL

    /**
     * Each connect method stores this same instance under its own key, so one manager serves all
     * four registries. Registering again under a key replaces that map's earlier entry.
     */
    override fun connectParams(registeredParams: MutableMap<String, NetworkManagerBase>) {
        registeredParams["AdsHelperAppodeal"] = this
    }

    override fun connectBanners(registeredBanners: MutableMap<String, NetworkManagerBase>) {
        registeredBanners["AdsBannerAppodealHelper"] = this
    }

    override fun connectInterstitial(registeredInterstitial: MutableMap<String, NetworkManagerBase>) {
        registeredInterstitial["InterstitialAdsHelperAppodeal"] =this
    }

    override fun connectRewarded(registeredRewarded: MutableMap<String, NetworkManagerBase>) {
        registeredRewarded["RewardedAdsHelperAppodeal"] = this
    }

    /**
     * suspendCoroutine waits for the one-shot initialization callback. The caller resumes normally
     * on success or a null appId, and gets an exception on a critical error. Dispatchers.Default
     * means consent and initialize are called off the main thread.
     */
    override suspend fun init( activity: Activity){
        withContext(Dispatchers.Default) {
            suspendCoroutine<Unit> { continuation ->

                logDebug("AdsManager") { "init NetworkManagerAppodeal" }

                // A null appId (no Appodeal entry in the rules) skips consent and SDK setup; init
                // then returns at once.
                appId?.let{
                    // Consent is applied before initialize, so the SDK starts with the chosen
                    // GDPR/CCPA state.
                    setNonPersonalizedAdsStatus(activity,StaticData.isNonPersonalizedAds())
                    // The bitmask requests all three ad types in one call.
                    Appodeal.initialize(activity, it, Appodeal.INTERSTITIAL or Appodeal.BANNER or Appodeal.REWARDED_VIDEO, object : ApdInitializationCallback {
                        override fun onInitializationFinished(errors: List<ApdInitializationError>?) {
                            try {
                                // Errors that are neither Critical nor InternalError are ignored.
                                // A list holding only such errors is not logged, and init still
                                // succeeds.
                                if (!errors.isNullOrEmpty()) {
                                    val critical = errors.firstOrNull {
                                        it is ApdInitializationError.Critical ||
                                                it is ApdInitializationError.InternalError
                                    }
                                    if (critical != null) {
                                        errors.forEach {
                                            logError("AdsManager", it) { "Appodeal initialization error" }
                                        }
                                        // The first list entry is thrown even when the critical
                                        // error sits later in the list; every entry has been
                                        // logged just above.
                                        continuation.resumeWithException(errors[0])
                                        // Leaves the callback so the continuation is not resumed a
                                        // second time.
                                        return
                                    }
                                }
                                logDebug("AdsManager") { "Appodeal SDK initialized" }

                                // The registered listener has an empty body, so revenue reports
                                // are received and dropped.
                                Appodeal.setAdRevenueCallbacks(object : AdRevenueCallbacks {
                                    override fun onAdRevenueReceive(revenueInfo: RevenueInfo) {
                                    }
                                })

                                //Увімкніть або вимкніть відтворення відео, якщо вимкнено в перемикачі
                                Appodeal.muteVideosIfCallsMuted(true)

                                continuation.resume(Unit)
                            }catch (th: Throwable){
                                // Exceptions from the post-init calls go to the waiting coroutine
                                // instead of escaping into the SDK callback.
                                continuation.resumeWithException(th)
                            }
                        }
                    })
                } ?: continuation.resume(Unit)
            }
        }
    }

    /**
     * One flag drives both regimes. true gives GDPR NonPersonalized with CCPA OptOut, and false
     * gives Personalized with OptIn.
     */
    override fun setNonPersonalizedAdsStatus(context: Context, nonPersonalized: Boolean) {
        if (nonPersonalized){
            Appodeal.updateGDPRUserConsent(GDPRUserConsent.NonPersonalized);
            Appodeal.updateCCPAUserConsent(CCPAUserConsent.OptOut)

        } else {
            Appodeal.updateGDPRUserConsent(GDPRUserConsent.Personalized);
            Appodeal.updateCCPAUserConsent(CCPAUserConsent.OptIn)
        }
    }

    /**
     * The helper is constructed on Dispatchers.Main, so its constructor runs on the UI thread that
     * owns parentFrameAds.
     */
    override suspend fun createBanner( activity: Activity,
                                       parentFrameAds: ViewGroup,
                                       unitId: String,
                                       disableAndNextAdsNetwork: () -> Unit): AdsBannerBaseHelper {
        return withContext(Dispatchers.Main) {
          AdsBannerAppodealHelper(activity,parentFrameAds,unitId,disableAndNextAdsNetwork)
        }
    }

    /**
     * Unlike createBanner, this is not a suspend call, and the helper is built on the caller's
     * thread.
     */
    override fun createInterstitial(
        context: Context,
        adUnitId: String,
        disableAndNextAdsNetwork: () -> Unit
    ): InterstitialAdsHelper {
        return InterstitialAdsHelperAppodeal(adUnitId,disableAndNextAdsNetwork)
    }

    override fun createRewarded(context: Context, adUnitId: String,
                            disableAndNextAdsNetwork: () -> Unit) : RewardedAdsHelper{
        return RewardedAdsHelperAppodeal(adUnitId,disableAndNextAdsNetwork)
    }

    /**
     * The three lifecycle hooks do nothing for this network.
     */
    override fun onResume( activity: Activity) {

    }

    override fun onPause( activity: Activity) {

    }

    override fun onDestroy( activity: Activity) {

    }

    /**
     * INVISIBLE hides the sponsored label but keeps its layout space.
     */
    override val sponsoredTextVisible: Int
        get() = View.INVISIBLE
}
