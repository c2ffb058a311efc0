/*
 * Returns a fixed log message string whenever invoked, acting as a message supplier.
 */
package com.sylerel.medical.app.ads

internal object InterstitialReadyCheckLog : () -> String {
    override fun invoke(): String = "interstitialAds != null && interstitialAds.isReady()"
}
