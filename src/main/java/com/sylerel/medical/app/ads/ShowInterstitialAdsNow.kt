/*
 * Tries to show an interstitial. Only if show reports success does it reset the stored
 * fullscreen-ad count and clear the shared needAfterShow flag that the caller reads afterwards.
 */
package com.sylerel.medical.app.ads

import android.app.Activity
import app.core.AppLog
import com.sylerel.medical.app.ads.adsnetworks.base.InterstitialAdsHelper
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import kotlin.jvm.internal.Ref

internal fun showInterstitialAdsNow(
    interstitialAds: Ref.ObjectRef<InterstitialAdsHelper?>,
    activity: Activity,
    afterFullscreenShow: () -> Unit,
    needAfterShow: Ref.BooleanRef,
) {
    AppLog.logInfo("AdsManager", InterstitialShowStartLog)
    // The !! throws if the reference holds null, so callers must confirm that an interstitial
    // exists before calling.
    if (interstitialAds.element!!.show(activity, afterFullscreenShow)) {
        PreferencesHelper.resetCountFullscreenAds()
        needAfterShow.element = false
    }
}
