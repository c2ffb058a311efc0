/*
 * Failure callback for banner creation. It logs the failing network's class name, passes that
 * network to the disable function, and then invokes the next-network function; both functions are
 * supplied by whoever creates this handler.
 */
package com.sylerel.medical.app.ads

import com.sylerel.medical.app.ads.models.AdsNetworkBanner
import app.core.AppLog
import app.mediation.StringUtils

private class BannerCreateFailureHandler(
    private val disableAdsNetwork: (AdsNetworkBanner) -> Unit,
    private val adsNetworkBanner: AdsNetworkBanner,
    private val nextAdsNetwork: () -> Unit
) : () -> Unit {
    override fun invoke() {
        AppLog.logInfo("AdsManager") {
            StringUtils.concatDetail("getBanner() networkManager.createBanner in disableAdsNetwork adsNetworkBanner=", adsNetworkBanner.classname)
        }
        disableAdsNetwork(adsNetworkBanner)
        nextAdsNetwork()
    }
}
