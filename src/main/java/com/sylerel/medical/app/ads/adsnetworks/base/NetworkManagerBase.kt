/*
 * Lets AdsManager drive any ads network through one contract. The connect methods add the network
 * to shared String-keyed registries, one per purpose. setParams gives it its order and raw params,
 * init prepares it, and the create methods then return the per-format helpers.
 */
package com.sylerel.medical.app.ads.adsnetworks.base

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.sylerel.medical.app.ads.AdsConst

/**
 * One ads network as AdsManager sees it: registered under its classname keys, given its order and
 * params from the rules, initialised once, then asked for banner, interstitial and rewarded helpers.
 */
interface NetworkManagerBase {
    /**
     * Compared in descending order by networkOrder, so a larger value is initialised earlier.
     */
    val orderNum: Int
    val network: AdsConst.NETWORKS

    /** Visibility (View.VISIBLE / INVISIBLE / GONE) for the "sponsored" label under this network's banner. */
    val sponsoredTextVisible: Int

    suspend fun init(activity: Activity)

    /**
     * Suspends, unlike the other create methods. The callback is what a failed load calls so the
     * next network can be used.
     */
    suspend fun createBanner(activity: Activity, parentFrameAds: ViewGroup, unitId: String, disableAndNextAdsNetwork: () -> Unit): AdsBannerBaseHelper

    fun createInterstitial(context: Context, adUnitId: String, disableAndNextAdsNetwork: () -> Unit): InterstitialAdsHelper

    fun createRewarded(context: Context, adUnitId: String, disableAndNextAdsNetwork: () -> Unit): RewardedAdsHelper

    /**
     * params arrives as a single String; any parsing is left to the implementation.
     */
    fun setParams(orderNum: Int, params: String)

    fun onPause(activity: Activity)

    fun onResume(activity: Activity)

    fun onDestroy(activity: Activity)

    fun setNonPersonalizedAdsStatus(context: Context, nonPersonalized: Boolean)

    /**
     * Each map is owned by the caller and filled by the implementation under its keys.
     */
    fun connectParams(registeredParams: MutableMap<String, NetworkManagerBase>)

    fun connectBanners(registeredBanners: MutableMap<String, NetworkManagerBase>)

    fun connectInterstitial(registeredInterstitial: MutableMap<String, NetworkManagerBase>)

    fun connectRewarded(registeredRewarded: MutableMap<String, NetworkManagerBase>)
}
