/*
 * Function object returning the constant text logged at the interstitial fill step.
 */
package com.sylerel.medical.app.ads

private object FillInterstitialAdsNetworksLog : () -> String {
    override fun invoke(): String {
        return "fillInterstitialAdsNetworks"
    }
}
