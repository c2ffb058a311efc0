/*
 * Fixed message supplier that showInterstitialAdsNow passes to AppLog.logInfo before it tries to
 * show the ad.
 */
package com.sylerel.medical.app.ads

internal object InterstitialShowStartLog : () -> String {
    override fun invoke(): String = "showInterstitialAds - interstitialAds.show"
}
