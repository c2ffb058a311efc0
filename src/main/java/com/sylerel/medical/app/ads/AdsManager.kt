/*
 * AdsManager is a lazily created singleton that picks ad networks from a JSON rule set and serves
 * banner, interstitial and rewarded ads through them. init parses the rules from the app config
 * and selects one rule for the user's country. It hands the four registration maps to AdMob and
 * Appodeal through connectNetwork, activates the networks the rule names, and initializes them
 * alongside the cross-promo manager. It then prepares one interstitial helper and one rewarded
 * helper; banners are created on each request. Every entry point returns nothing, or only runs its
 * callback, until isInit is true. When a network fails, its entry in currentRules is marked
 * disabled, so later selections skip it.
 */
package com.sylerel.medical.app.ads

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylerel.medical.app.ads.adsnetworks.admob.NetworkManagerAdMob
import com.sylerel.medical.app.ads.adsnetworks.appodeal.NetworkManagerAppodeal
import com.sylerel.medical.app.ads.adsnetworks.base.AdsBannerBaseHelper
import com.sylerel.medical.app.ads.adsnetworks.base.InterstitialAdsHelper
import com.sylerel.medical.app.ads.adsnetworks.base.NetworkManagerBase
import com.sylerel.medical.app.ads.adsnetworks.base.RewardedAdsHelper
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.NetworkManagerCrossPromo
import com.sylerel.medical.app.ads.models.AdsNetworkBanner
import com.sylerel.medical.app.ads.models.AdsNetworkData
import com.sylerel.medical.app.ads.models.AdsNetworkInterstitial
import com.sylerel.medical.app.ads.models.AdsNetworksRewarded
import com.sylerel.medical.app.ads.models.AdsNetworksRule
import com.sylerel.medical.app.application.MyApplication
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import app.core.AppLog
import io.sentry.hints.AppServices
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class AdsManager private constructor() {
    /**
     * Networks that the current rule names; the same manager instance found through several maps
     * is stored once. The lifecycle and consent methods iterate it, so it stays empty before init.
     */
    internal val networks: MutableSet<NetworkManagerBase> = CopyOnWriteArraySet<NetworkManagerBase>()
    /**
     * Holds at most one helper, because fillInterstitialAdsNetworks clears the list and stops
     * after the first helper it creates.
     */
    private val interstitialAdsNetworks: MutableList<InterstitialAdsHelper> = ArrayList<InterstitialAdsHelper>()
    /**
     * Chosen by getRules. It is null when the parsed rule list is empty, and then no network is
     * activated or filled.
     */
    private var currentRules: AdsNetworksRule? = null
    private var adsNetworksRules: List<AdsNetworksRule> = ArrayList<AdsNetworksRule>()
    private val rewardedAds: MutableList<RewardedAdsHelper> = ArrayList<RewardedAdsHelper>()
    /**
     * Set only after the whole init sequence succeeds. An exception or an empty config leaves it
     * false, so a later init call runs again.
     */
    private var isInit = false
    /**
     * The four maps are keyed by the classname strings that appear in the rules. Which keys exist
     * depends on what each network puts in the maps during connectNetwork.
     */
    private val registeredParams: MutableMap<String, NetworkManagerBase> = HashMap<String, NetworkManagerBase>()
    private val registeredBanners: MutableMap<String, NetworkManagerBase> = HashMap<String, NetworkManagerBase>()
    private val registeredInterstitial: MutableMap<String, NetworkManagerBase> = HashMap<String, NetworkManagerBase>()
    private val registeredRewarded: MutableMap<String, NetworkManagerBase> = HashMap<String, NetworkManagerBase>()
    internal val crossPromoManager = NetworkManagerCrossPromo()

    /*
        Init AdsManager if needed and load the ads rules.
     */
    suspend fun init(activity: Activity) {
        // The isInit check and the whole setup run on the Default dispatcher, so init can be
        // called from the main thread.
        withContext(Dispatchers.Default) {
            if (isInit) return@withContext
            AppLog.log(TAG) { "init()" }
            val rulesType = object : TypeToken<List<AdsNetworksRule>>() {}.type

            val adsNetworksRulesJson: String = AppServices.application().getConfig().adsNetworksData
            // An empty config string skips setup entirely and leaves the manager uninitialized.
            if (adsNetworksRulesJson.isNotEmpty()) {
                try {
                    AppLog.log(TAG) { "init() #1" }
                    // The TypeToken keeps the generic element type, so Gson builds AdsNetworksRule
                    // objects rather than untyped maps.
                    adsNetworksRules = Gson().fromJson<List<AdsNetworksRule>>(adsNetworksRulesJson, rulesType)
                    AppLog.log(TAG) { "init() #2" }
                    currentRules = getRules()
                    AppLog.log(TAG) { "init() #3" }
                    initializeAdsNetworks(activity)
                    AppLog.log(TAG) { "init() #5" }
                    fillInterstitialAdsNetworks(activity)
                    AppLog.log(TAG) { "init() #6" }
                    fillRewardedAds(activity)
                    AppLog.log(TAG) { "init() #7" }
                    isInit = true
                } catch (e: Throwable) {
                    AppLog.loge(TAG, e) { "init() #8" }
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    /**
     * Returns the first rule whose ISO3Country equals the user's code. Example: with rules [RUS,
     * null, USA], a user in USA gets the USA rule. A user in DEU first gets RUS, the loop
     * continues, and it stops at the null-country rule. If every rule has a country, the result is
     * the last rule, and an empty list gives null.
     */
    private fun getRules(): AdsNetworksRule? {
        var rules: AdsNetworksRule? = null
        val userCountryCode: String = StaticData.getCountryIso3()
        for (rule in adsNetworksRules) {
            if (rule.ISO3Country != null && rule.ISO3Country == userCountryCode) {
                rules = rule
                break
            }
        }
        if (rules == null) {
            // Falls back to the first rule without a country, or to the last rule if there is none
            for (rule in adsNetworksRules) {
                rules = rule
                if (rule.ISO3Country == null) {
                    break
                }
            }
        }
        return rules
    }

    private suspend fun initializeAdsNetworks(activity: Activity) {
        withContext(Dispatchers.Default) {
            AppLog.log(TAG) { "initializeAdsNetworks() #1" }

            // Register networks
            connectNetwork(NetworkManagerAdMob())
            connectNetwork(NetworkManagerAppodeal())
            // With no rule, the networks are connected but none is activated or initialized.
            val rules = currentRules ?: return@withContext
            for (data: AdsNetworkData in rules.adsNetworkDataList) {
                // Only networks listed in adsNetworkDataList receive setParams. A null params
                // value is passed as an empty string.
                registeredParams[data.classname]?.let {
                    it.setParams(data.orderNum, data.params ?: "")  // Set ads network identifiers and params
                    networks.add(it)    // Save it as active network
                }
            }
            // Networks named only by the interstitial, banner or rewarded sections are also
            // activated, even if setParams was never called for them.
            for (adsNetwork: AdsNetworkInterstitial in rules.adsNetworksInterstitial) {
                registeredInterstitial[adsNetwork.classname]?.let {
                    networks.add(it)
                }
            }
            for (adsNetwork: AdsNetworkBanner in rules.adsNetworksBanner) {
                registeredBanners[adsNetwork.classname]?.let {
                    networks.add(it)
                }
            }
            for (adsNetwork: AdsNetworksRewarded in rules.adsNetworksRewarded) {
                registeredRewarded[adsNetwork.classname]?.let {
                    networks.add(it)
                }
            }

            // Init needed network
            val networksInitResult = async {
                for (network in networks) {
                    network.init(activity)
                }
            }
            val crossPromoAdsNetworkInitResult = async { crossPromoManager.init(activity) }

            // Wait inits. Now we can try to get ads!
            awaitAll(networksInitResult, crossPromoAdsNetworkInitResult)
            AppLog.log(TAG) { "initializeAdsNetworks() #6" }
        }
    }

    /**
     * Each network is given all four registration maps, so later lookups by classname can find it.
     */
    private fun connectNetwork(network: NetworkManagerBase) {
        network.connectParams(registeredParams)
        network.connectBanners(registeredBanners)
        network.connectInterstitial(registeredInterstitial)
        network.connectRewarded(registeredRewarded)
    }

    suspend fun getBanner(activity: AppCompatActivity, parentFrameAds: ViewGroup, nextAdsNetwork: () -> Unit): AdsBannerBaseHelper? = withContext(Dispatchers.Default) {
        if (!isInit) return@withContext null
        // Screens of 480dp height or less never get a banner.
        if (activity.resources.configuration.screenHeightDp <= 480) return@withContext null
        val context = AppServices.context()
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // API 23 and above checks the INTERNET capability of the active network. Older versions
        // use the deprecated NetworkInfo. Having no active network returns null either way.
        val isInternetConnected: Boolean = if (Build.VERSION.SDK_INT >= 23) {
            val networkCaps = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return@withContext null
            networkCaps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } else {
            val activeNetwork = connectivityManager.activeNetworkInfo ?: return@withContext null
            activeNetwork.isConnected
        }
        if (!isInternetConnected) return@withContext null
        // Marks the first rule entry with the same unitId as disabled. Because the match is by
        // unitId, a disabled unit stays out of every later sortedBanners list.
        val disableAdsNetwork = { adsNetwork: AdsNetworkBanner ->
            currentRules!!.adsNetworksBanner.firstOrNull {
                it.params.unitId == adsNetwork.params.unitId
            }?.let {
                it.is_disabled = true
            }
            Unit
        }
        var newBanner: AdsBannerBaseHelper? = null
        currentRules?.let { rules ->
            val sortedBanners: List<AdsNetworkBanner> = rules.adsNetworksBanner.sortedByDescending { it.orderNum }.filter { !it.is_disabled }
            AppLog.log(TAG) { "getBanner() sorted networks. size: ${sortedBanners.size}" }
            for (adsNetwork: AdsNetworkBanner in sortedBanners) {
                registeredBanners[adsNetwork.classname]?.let { network ->
                    try {
                        // If the banner fails later, the callback disables this unit and calls
                        // nextAdsNetwork, so the caller can request again and reach the next
                        // network in order.
                        newBanner = network.createBanner(activity, parentFrameAds, adsNetwork.params.unitId, {
                            disableAdsNetwork(adsNetwork)
                            nextAdsNetwork()
                        })
                    } catch (e: Throwable) {
                        disableAdsNetwork(adsNetwork)
                    }
                    if (newBanner != null) {
                        // The first non-null banner is returned. Only the log line is moved to the
                        // main thread.
                        withContext(Dispatchers.Main.immediate) {
                            AppLog.log(TAG) { "getBanner() exit: ${network.javaClass.simpleName} in ${activity.javaClass.simpleName}" }
                        }
                        return@withContext newBanner
                    }
                }
            }
        }
        return@withContext newBanner
    }

    /**
     * Returns the single helper prepared by fillRewardedAds, or null before init or when no
     * rewarded network could be created.
     */
    fun getRewardedAds(): RewardedAdsHelper? {
        if (!isInit) return null
        return rewardedAds.firstOrNull()
    }

    suspend fun showInterstitialAds(activity: Activity, afterFullscreenShow: () -> Unit) {
        withContext(Dispatchers.Default) {
            AppLog.log(TAG) { "showInterstitialAds() #1" }
            // When ads are off or init has not finished, the caller still gets its callback so its
            // flow continues without an ad.
            if (!isInit || PreferencesHelper.isAdsDisabled(activity)) {
                afterFullscreenShow()
                return@withContext
            }
            var adsNetworkReady: InterstitialAdsHelper? = null
            // Picks the first helper that reports ready. In practice this is the only one, since
            // the list holds at most one.
            for (adsNetwork in interstitialAdsNetworks) {
                if (adsNetwork.isReady()) {
                    adsNetworkReady = adsNetwork
                    break
                }
            }
            AppLog.log(TAG) { "showInterstitialAds() #2. Network is ready: ${adsNetworkReady?.javaClass?.simpleName}" }
            var isContinue = true
            if (adsNetworkReady?.isReady() == true) {
                AppLog.log(TAG) { "showInterstitialAds() #3. disposable dialog call" }
                // PreferencesHelper decides whether the pacing count allows a fullscreen ad now.
                if (PreferencesHelper.isNeedFullscreenAdsShow(activity)) {
                    withContext(Dispatchers.Main) {
                        // The shown ads calls afterFullscreenShow itself
                        // Once the ad is handed the callback, the fallback call below must be
                        // skipped; a successful show starts a new pacing cycle.
                        if (adsNetworkReady?.show(activity, afterFullscreenShow) == true) {
                            PreferencesHelper.resetCountFullscreenAds()
                            isContinue = false
                        }
                    }
                }
            }
            // This runs when no helper was ready, when pacing skipped the ad, or when show
            // returned false. Here the callback runs on the Default dispatcher, not the main
            // thread.
            if (isContinue) {
                AppLog.log(TAG) { "showInterstitialAds() #7" }
                afterFullscreenShow()
            }
        }
    }

    /**
     * destroy, pause and resume forward the activity lifecycle only to the networks activated
     * during init.
     */
    fun destroy(activity: Activity) {
        for (networkManager in networks) {
            networkManager.onDestroy(activity)
        }
    }

    fun pause(activity: Activity) {
        for (networkManager in networks) {
            networkManager.onPause(activity)
        }
    }

    fun resume(activity: Activity) {
        for (networkManager in networks) {
            networkManager.onResume(activity)
        }
    }

    /**
     * Stored ad preferences are reset before the new flag is saved, and then every active network
     * receives the flag.
     */
    fun setNonPersonalizedAdsStatus(context: Context, nonPersonalized: Boolean) {
        StaticData.resetAdsPreferences(context)
        StaticData.setNonPersonalizedAds(context, nonPersonalized)
        for (networkManager in networks) {
            networkManager.setNonPersonalizedAdsStatus(context, nonPersonalized)
        }
    }

    /**
     * Tries enabled rewarded entries from the highest orderNum down and keeps the first helper
     * that is created. The failure callback disables that unit and refills the list, which moves
     * to the next entry.
     */
    private fun fillRewardedAds(context: Context) {
        val disableAdsNetwork = { adsNetwork: AdsNetworksRewarded ->
            currentRules!!.adsNetworksRewarded.firstOrNull {
                it.params.unitId == adsNetwork.params.unitId
            }?.let {
                it.is_disabled = true
            }
            Unit
        }
        rewardedAds.clear()
        currentRules?.let { rules ->
            for (adsNetwork in rules.adsNetworksRewarded.sortedByDescending { it.orderNum }.filter { !it.is_disabled }.apply {
                AppLog.log("RewardedAdsHelperAdColony") { "fillRewardedAds() sorted networks. size: ${this.size}" }
            }
            ) {
                // A classname with no registered network is skipped without being disabled.
                val networkRewarded = registeredRewarded[adsNetwork.classname] ?: continue
                AppLog.log("RewardedAdsHelperAdColony") { "fillRewardedAds() process: ${adsNetwork.classname}" }
                var rewarded: RewardedAdsHelper? = null
                try {
                    rewarded = networkRewarded.createRewarded(context, adsNetwork.params.unitId, {
                        disableAdsNetwork(adsNetwork)
                        fillRewardedAds(context)
                    })
                } catch (e: Throwable) {
                    disableAdsNetwork(adsNetwork)
                }
                // A null result is skipped without disabling the entry, and the next entry is
                // tried.
                if (rewarded == null) continue
                rewardedAds.add(rewarded)
                break
            }
        }
    }

    /**
     * Follows the same order as fillRewardedAds: highest orderNum first, disabled entries removed,
     * and the first created helper kept. The failure callback disables the unit and calls this
     * method again to pick the next network.
     */
    private fun fillInterstitialAdsNetworks(context: Context) {
        AppLog.log("InterstitialAdsHelperAdColony") { "fillInterstitialAdsNetworks()" }
        val disableAdsNetwork = { adsNetwork: AdsNetworkInterstitial ->
            currentRules!!.adsNetworksInterstitial.firstOrNull {
                it.params.unitId == adsNetwork.params.unitId
            }?.let {
                it.is_disabled = true
            }
            Unit
        }
        // Cleared first, so a refill from the failure callback replaces the failed helper instead
        // of adding beside it.
        interstitialAdsNetworks.clear()
        currentRules?.let { rules ->
            for (adsNetwork in rules.adsNetworksInterstitial.sortedByDescending { it.orderNum }.filter { !it.is_disabled }
            ) {
                val networkInterstitial = registeredInterstitial[adsNetwork.classname] ?: continue
                var interstitial: InterstitialAdsHelper? = null
                try {
                    interstitial = networkInterstitial.createInterstitial(context, adsNetwork.params.unitId, {
                        disableAdsNetwork(adsNetwork)
                        fillInterstitialAdsNetworks(context)
                    })
                } catch (e: Throwable) {
                    disableAdsNetwork(adsNetwork)
                }
                if (interstitial != null) {
                    interstitialAdsNetworks.add(interstitial)
                    break
                }
            }
        }
    }

    companion object {
        // TAG for logger
        const val TAG = "AdsManager"

        @Volatile
        private var instance: AdsManager? = null

        @JvmStatic
        val adsManagerInstance: AdsManager
            get() {
                if (instance == null) {
                    synchronized(AdsManager::class.java) {
                        if (instance == null) {
                            AppLog.log(TAG) { "getAdsManagerInstance() #1. create new instance" }
                            instance = AdsManager()
                        }
                    }
                }
                return instance!!
            }

        /*
        Cross promo method
        */
        suspend fun showCrossPromoBanner(adsContainer: ViewGroup) {
            withContext(Dispatchers.Default) {
                adsManagerInstance.showCrossPromoBannerAdsNew(adsContainer)
            }
        }

        /**
         * Each constant carries the string id used to look it up in getPlaceFromString.
         */
        enum class Place(val id: String) {
            History("history"),
            ScannerOnline("scanner_online"),
            ScannerImage("scanner_image"),
            PdfExport("pdf_export"),
            ExportImport("export_import"),
            FulltextSearch("fulltext_search");

            companion object {
                /**
                 * Maps a stored id back to its constant. Any unknown string, including an empty
                 * one, falls back to History.
                 */
                fun getPlaceFromString(place: String): Place {
                    return when (place) {
                        "history" -> History
                        "scanner_online" -> ScannerOnline
                        "scanner_image" -> ScannerImage
                        "pdf_export" -> PdfExport
                        "export_import" -> ExportImport
                        "fulltext_search" -> FulltextSearch
                        else -> History
                    }
                }
            }
        }
    }
}
