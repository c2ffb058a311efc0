/*
 * Handles AdMob events for one banner. On load, it posts the helper's AdView into the parent
 * container on the main looper. Impressions and clicks go to the tracker. A load failure is
 * tracked with its error code, and then the cross-promo callback runs so the caller can fill the
 * slot another way.
 */
package com.sylerel.medical.app.ads.adsnetworks.admob

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import app.core.AppLog
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.sylerel.medical.app.ads.AdsConst
import com.sylerel.medical.app.utils.analytics.TrackerUtils

internal class AdsBannerAdListener(
    private val adSize: AdSize,
    private val activity: Activity,
    private val parentFrameAds: ViewGroup,
    private val helper: AdsBannerAdMobHelper,
    private val createEventShowCrossPromo: () -> Unit,
) : AdListener() {

    override fun onAdLoaded() {
        AppLog.logInfo("AdsBannerAdMobHelper") { "onAdLoaded" }
        // The height comes from the adaptive size chosen by the helper, converted to pixels for
        // this activity, while the width fills the parent.
        val params = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            adSize.getHeightInPixels(activity)
        )
        // Attach the ad view on the main thread
        Handler(Looper.getMainLooper()).post {
            attachAdView(parentFrameAds, adSize, activity, helper, params)
        }
    }

    override fun onAdImpression() {
        TrackerUtils.ad_impression_custom(
            AdsConst.NETWORKS.ADMOB,
            AdsConst.AD_FORMAT.BANNER
        )
    }

    override fun onAdClicked() {
        TrackerUtils.ad_click_custom(
            AdsConst.NETWORKS.ADMOB,
            AdsConst.AD_FORMAT.BANNER
        )
    }

    /**
     * Logs and tracks the failure first, then hands control to the cross-promo fallback; no retry
     * happens here.
     */
    override fun onAdFailedToLoad(error: LoadAdError) {
        AppLog.logInfo("AdsBannerAdMobHelper") {
            "onFailedToReceiveAd errorCode=" + error.getCode()
        }
        TrackerUtils.ad_failed_to_load(
            AdsConst.NETWORKS.ADMOB,
            AdsConst.AD_FORMAT.BANNER,
            error.getCode().toString() + ""
        )
        createEventShowCrossPromo.invoke()
    }

    companion object {
        /**
         * Also callable from Java without the companion. It sets the container's minimum height to
         * the banner height so the slot keeps its size.
         */
        @JvmStatic
        fun attachAdView(
            parentFrameAds: ViewGroup,
            adSize: AdSize,
            activity: Activity,
            helper: AdsBannerAdMobHelper,
            params: ViewGroup.LayoutParams
        ) {
            parentFrameAds.setMinimumHeight(adSize.getHeightInPixels(activity))
            // A view can have only one parent, and addView throws if the AdView is still attached
            // elsewhere, so it is detached first. This also covers a reload that attaches it
            // again.
            if (helper.adView.getParent() != null) {
                val parent: ViewGroup = helper.adView.getParent() as ViewGroup
                parent.removeView(helper.adView)
            }

            parentFrameAds.addView(
                helper.adView,
                params
            )
        }
    }
}
