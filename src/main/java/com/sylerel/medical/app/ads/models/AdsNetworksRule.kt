package com.sylerel.medical.app.ads.models

import androidx.annotation.Keep

/**
 * One entry of the ads rules JSON (config "adsNetworksData", bundled adsnetworks.json). A rule with
 * ISO3Country null is the fallback for countries without their own rule.
 */
@Keep
data class AdsNetworksRule(
    var ISO3Country: String? = null,
    var adsNetworkDataList: List<AdsNetworkData> = ArrayList(),
    var adsNetworksInterstitial: List<AdsNetworkInterstitial> = ArrayList(),
    var adsNetworksBanner: List<AdsNetworkBanner> = ArrayList(),
    var adsNetworksRewarded: List<AdsNetworksRewarded> = ArrayList(),
)
