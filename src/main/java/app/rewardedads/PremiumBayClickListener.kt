/*
 * Dialog button that tracks the premium choice for the given place, dismisses the dialog and then
 * opens PremiumBayActivity with a fixed message resource.
 */
package app.rewardedads

import android.app.Activity
import android.content.DialogInterface

import com.sylerel.medical.app.ads.AdsManager.Companion.Place
import com.sylerel.medical.app.ui.premiumscreen.PremiumBayActivity
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

class PremiumBayClickListener(
 private val place: Place,
 private val activity: Activity
): DialogInterface.OnClickListener {
    private val messageRes = R.string.BuyEventStartFromRewarded
    override fun onClick(dialog: DialogInterface, which: Int) {
        TrackerUtils.rewarded_ads_dialog_premium_bay(place.id)
        dialog.dismiss()
        PremiumBayActivity.startPremiumBayActivity(messageRes, activity)
    }
}
