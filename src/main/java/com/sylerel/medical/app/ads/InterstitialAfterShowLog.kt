/*
 * Returns a fixed log message string each time it is invoked.
 */
package com.sylerel.medical.app.ads

internal object InterstitialAfterShowLog : () -> String {
    override fun invoke(): String = "showInterstitialAds - afterFullscreenShow"
}
