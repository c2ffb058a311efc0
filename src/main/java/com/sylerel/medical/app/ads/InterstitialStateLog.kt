/*
 * Builds a log message from the value in a shared reference. The reference is read on each
 * invocation, not at construction, so the message shows the current helper.
 */
package com.sylerel.medical.app.ads

import com.sylerel.medical.app.ads.adsnetworks.base.InterstitialAdsHelper
import kotlin.jvm.internal.Ref

internal class InterstitialStateLog(
    private val interstitialAds: Ref.ObjectRef<InterstitialAdsHelper?>,
) : () -> String {
    override fun invoke(): String = "showInterstitialAds - ${interstitialAds.element}"
}
