/*
 * Declares the per-network banner contract: implementations handle loading and lifecycle, while
 * removeAd and loadOrShowAdView carry default bodies an implementation may keep.
 */
package com.sylerel.medical.app.ads.adsnetworks.base

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

/**
 * A banner of one network inside the screen's ad frame; the screen forwards its lifecycle here.
 */
interface AdsBannerBaseHelper {
    /**
     * Each lifecycle call receives the activity, so a helper need not hold one between calls.
     */
    fun start(activity: Activity)
    fun stop(activity: Activity)
    fun pause(activity: Activity)
    fun resume(activity: Activity)
    fun destroy(activity: Activity)
    fun removeFromParent(parentFrameAds: ViewGroup)

    /** Loads the banner with the given comma-separated keywords, or hides the frame when ads are disabled. */
    fun show(activity: Activity, listKeywords: String)

    /** Premium: takes the banner out of the screen's ad frame and hides the frame. */
    fun removeAd(activity: Activity) {
        // Returns without doing anything when the activity's layout has no adFrame view.
        val adFrame = activity.findViewById<ViewGroup>(R.id.adFrame) ?: return
        removeFromParent(adFrame)
        // GONE rather than INVISIBLE, so the empty frame also gives up its space in the layout.
        adFrame.visibility = View.GONE
    }

    /** The banner is requested by show(); a loaded banner stays attached, so nothing more is needed here. */
    fun loadOrShowAdView() {
    }
}
