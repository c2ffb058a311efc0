/*
 * Supplies a log message text that includes the stored timeout each time it is invoked.
 */
package com.sylerel.medical.app.ads

internal class CrossPromoTimeoutMessage(
    private val timeout: Long
) : () -> String {
    override fun invoke(): String = "showCrossPromoBannerAdsNew timeout=$timeout"
}
