/*
 * Contract each network implements for its rewarded ad, passing the reward to onRewarded as a
 * network-neutral RewardItem.
 */
package com.sylerel.medical.app.ads.adsnetworks.base

import android.app.Activity

/**
 * A rewarded ad of one network. show returns true when the ad is shown; onRewarded gets the reward,
 * onAdDismissed runs when the ad is closed after a reward was earned.
 */
interface RewardedAdsHelper {
    fun show(activityContext: Activity, onRewarded: (RewardItem) -> Unit, onAdDismissed: () -> Unit): Boolean
}
