/*
 * Dialog button that tracks the request and shows a rewarded ad for the place, wiring
 * RewardEarnedCallback and the dismiss callback into it. When no ad object exists or show reports
 * failure, onError receives a localized message. The dialog is dismissed in every case, after any
 * error callback.
 */
package app.rewardedads

import android.app.Activity
import android.content.DialogInterface

import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.ads.AdsManager.Companion.Place
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

class RewardedAdsClickListener(
 private val place: Place,
 private val activity: Activity,
 private val onAdDismissIfRewarded: () -> Unit,
 private val onError: (String) -> Unit,
 private val onRewarded: () -> Unit
): DialogInterface.OnClickListener {
    private val messageRes = R.string.not_showing_rewarded_ads
    override fun onClick(dialog: DialogInterface, which: Int) {
        TrackerUtils.rewarded_ads_dialog_show_ads(place.id)
        //Show rewarded ads
        val rewardedAds = AdsManager.adsManagerInstance.getRewardedAds()
        // The && short-circuits, so show is never called on a null ad, and shown is false instead.
        val shown = rewardedAds != null && rewardedAds.show(
            activity,
            RewardEarnedCallback(place, onRewarded),
            onAdDismissIfRewarded
        )
        if (!shown) {
            val error = activity.getString(messageRes)
            onError(error)
        }
        dialog.dismiss()
    }
}
