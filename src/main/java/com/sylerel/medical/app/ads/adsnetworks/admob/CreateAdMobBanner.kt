package com.sylerel.medical.app.ads.adsnetworks.admob

import android.app.Activity
import android.view.ViewGroup
import com.sylerel.medical.app.ads.adsnetworks.base.AdsBannerBaseHelper

/**
 * The AdMob banner for a unit id; a failed load calls disableAndNextAdsNetwork.
 */
internal fun createAdMobBanner(
    activity: Activity,
    parentFrameAds: ViewGroup,
    unitId: String,
    disableAndNextAdsNetwork: () -> Unit
): AdsBannerBaseHelper = AdsBannerAdMobHelper(activity, parentFrameAds, unitId, disableAndNextAdsNetwork)
