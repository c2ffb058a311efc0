/*
 * Function object returning the constant text logged after interstitial network filling.
 */
package com.sylerel.medical.app.ads

private object AdsManagerAfterFillInterstitialLog : () -> String {
    override fun invoke(): String {
        return "after  fillInterstitialAdsNetworks"
    }
}
