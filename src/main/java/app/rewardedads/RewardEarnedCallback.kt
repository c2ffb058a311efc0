/*
 * Called by the rewarded ad when the user earns the reward. It logs the amount and type, tracks
 * success for the place and then runs onRewarded.
 */
package app.rewardedads

import com.sylerel.medical.app.ads.AdsManager.Companion.Place
import com.sylerel.medical.app.ads.adsnetworks.base.RewardItem
import com.sylerel.medical.app.utils.analytics.TrackerUtils

import app.core.AppLog

class RewardEarnedCallback(
 private val place: Place,
 private val onRewarded: () -> Unit,
): Function1<Any?, Unit> {
    override fun invoke(rewardItem_: Any?) {
        // Anything other than a RewardItem, including null, throws a ClassCastException here.
        val rewardItem = rewardItem_ as RewardItem
        val rewardAmount = rewardItem.amount
        val rewardType = rewardItem.type
        AppLog.logInfo("RewardedAdsDialog", { "User rewarded $rewardAmount | type: $rewardType" })
        TrackerUtils.rewarded_ads_success(place.id)
        onRewarded.invoke()
    }
}
