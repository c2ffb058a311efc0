/*
 * Builds a log line from a fixed prefix and the number of rewarded network entries supplied; for
 * example, three entries give a count of 3.
 */
package com.sylerel.medical.app.ads

import com.sylerel.medical.app.ads.models.AdsNetworksRewarded
import app.mediation.StringUtils

private class FillRewardedAdsCountLog(private val helpers: List<AdsNetworksRewarded>) : () -> String {
    override fun invoke(): String {
        return StringUtils.concatText("fillRewardedAds ", helpers.size)
    }
}
