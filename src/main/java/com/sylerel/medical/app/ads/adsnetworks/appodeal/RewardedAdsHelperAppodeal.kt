/*
 * Shows an Appodeal rewarded video for one placement and reports its outcome through callbacks,
 * handing off to the next network when loading or showing fails. show clears the reward flag,
 * checks that a rewarded video is already loaded, registers a new callback object and then asks
 * Appodeal to show the ad. The callbacks share the isRewarded flag: the finished callback sets it
 * after passing the reward on, and the closed callback reads it to decide whether to call
 * onAdDismissed.
 */
package com.sylerel.medical.app.ads.adsnetworks.appodeal

import android.app.Activity
import com.appodeal.ads.Appodeal
import com.appodeal.ads.RewardedVideoCallbacks
import com.sylerel.medical.app.ads.AdsConst
import com.sylerel.medical.app.ads.adsnetworks.base.RewardItem
import com.sylerel.medical.app.ads.adsnetworks.base.RewardedAdsHelper
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import app.core.AppLog as LazyLogger

class RewardedAdsHelperAppodeal(
    private val placementName: String,
    private val nextAdsNetwork: () -> Unit,
) : RewardedAdsHelper {

    /**
     * Set only in onRewardedVideoFinished and read in onRewardedVideoClosed; show clears it on
     * each call so a reward from an earlier ad cannot trigger onAdDismissed for the next one.
     */
    private var isRewarded = false

    companion object {
        private const val TAG = "RewardedAdsHelperAppodeal"
    }


    override fun show(
        activityContext: Activity,
        onRewarded: (RewardItem) -> Unit,
        onAdDismissed: () -> Unit,
    ): Boolean {
        isRewarded = false
        var isSuccess = false
        // When nothing is loaded, show returns false without calling nextAdsNetwork, so the caller
        // must handle that case.
        if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO)) {
            // Registered on every show, so later events reach the onRewarded and onAdDismissed
            // passed to this call.
            Appodeal.setRewardedVideoCallbacks(object : RewardedVideoCallbacks {
                override fun onRewardedVideoLoaded(isPrecache: Boolean) {
                    LazyLogger.debug(TAG) { "onRewardedVideoLoaded" }
                }

                override fun onRewardedVideoFailedToLoad() {
                    LazyLogger.debug(TAG) { "onRewardedVideoFailedToLoad" }
                    TrackerUtils.ad_failed_to_load(
                        AdsConst.NETWORKS.APPODEAL,
                        AdsConst.AD_FORMAT.REWARDED,
                        "no fil"
                    )
                    // Fall back to the next ad network
                    nextAdsNetwork()
                }

                override fun onRewardedVideoShown() {
                    LazyLogger.debug(TAG) { "onRewardedVideoShown" }
                }

                // As with AdMob, a failed show hands over to the next network; onAdDismissed is
                // not called here.
                override fun onRewardedVideoShowFailed() {
                    LazyLogger.debug(TAG) { "onRewardedVideoShowFailed" }
                    TrackerUtils.ad_show_failed(
                        AdsConst.NETWORKS.APPODEAL,
                        AdsConst.AD_FORMAT.REWARDED,
                        "unknown"
                    )
                    nextAdsNetwork()
                }

                override fun onRewardedVideoFinished(amount: Double, currency: String) {
                    LazyLogger.debug(TAG) { "onRewardedVideoFinished amount: $amount, currency: $currency " }
                    // toInt drops the fraction, so an amount of 2.9 becomes a reward of 2.
                    onRewarded(RewardItem(amount.toInt(), currency))
                    isRewarded = true
                }


                override fun onRewardedVideoClosed(finished: Boolean) {
                    LazyLogger.debug(TAG) { "onRewardedVideoClosed finished=$finished" }
                    // As with AdMob, onAdDismissed runs only when a reward was earned.
                    if (isRewarded) onAdDismissed()
                }

                override fun onRewardedVideoExpired() {
                    LazyLogger.debug(TAG) { "onRewardedVideoExpired" }
                }

                override fun onRewardedVideoClicked() {
                    LazyLogger.debug(TAG) { "onRewardedVideoClicked" }
                    TrackerUtils.ad_click_custom(AdsConst.NETWORKS.APPODEAL, AdsConst.AD_FORMAT.REWARDED)
                }

            })
            // This value is only Appodeal's immediate answer; a failure reported later arrives
            // through onRewardedVideoShowFailed instead.
            isSuccess = Appodeal.show(activityContext, Appodeal.REWARDED_VIDEO, placementName)
        }
        return isSuccess
    }


}
