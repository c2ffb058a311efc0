/*
 * Contract each network implements for its fullscreen ad; isReady and show are all a caller works
 * with.
 */
package com.sylerel.medical.app.ads.adsnetworks.base

import android.app.Activity

/**
 * A fullscreen ad of one network. show returns true only when the ad was handed to the network; it
 * then calls afterFullscreenShow itself when the ad is closed.
 */
interface InterstitialAdsHelper {
    fun isReady(): Boolean
    fun show(activity: Activity, afterFullscreenShow: () -> Unit): Boolean
}
