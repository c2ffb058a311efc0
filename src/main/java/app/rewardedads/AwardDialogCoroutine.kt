/*
 * Tries to unlock a feature with the award collected so far. On success it reports the award and
 * runs the two callbacks. Otherwise it shows an error dialog with the remaining cost and the
 * predicted days. Either way, the dialog that started the attempt is dismissed last.
 */
package app.rewardedads

import android.app.Activity

import androidx.appcompat.app.AlertDialog

import app.backup.FtsLogMessage
import app.core.AppLog
import com.sylerel.medical.app.ads.AdsManager.Companion.Place
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

suspend fun awardDialogCoroutine(featureId: Int, place: Place, onAwarded: () -> Unit, onAdDismissIfRewarded: () -> Unit, activity: Activity, dialog: AlertDialog) {
    AppLog.logInfo("RewardedAdsDialog", LogMessageFunction.NEGATIVE_CLICK_LAUNCH)
    // The true or false result of enableFeature alone selects the branch below.
    val isEnabled = PreferencesHelper.enableFeature(featureId)
    var showErrorDialog = false
    if (isEnabled) {
        AppLog.logInfo("RewardedAdsDialog", LogMessageFunction.NEGATIVE_CLICK_LAUNCH_TRUE)
        TrackerUtils.rewarded_ads_dialog_award(place.id)
        // onAwarded runs before onAdDismissIfRewarded, so the caller sees the feature unlocked
        // before the dismiss callback fires.
        onAwarded()
        onAdDismissIfRewarded()
    } else {
        AppLog.logInfo("RewardedAdsDialog", LogMessageFunction.NEGATIVE_CLICK_LAUNCH_FALSE)
        AppLog.logInfo("RewardedAdsDialog", FtsLogMessage(featureId, 4))
        showErrorDialog = true
    }
    if (showErrorDialog) {
        //Show error that the collected award is not enough yet
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.error)
        //Cost = price to enable feature - award
        val costToRealize = (PreferencesHelper.getPriceForFeature(featureId) - PreferencesHelper.getAward()).toString()
        val daysToAward = PreferencesHelper.predictDaysToReward(featureId)
        val message = activity.getString(R.string.award_for_entry_error_pay, costToRealize, daysToAward.toString())
        builder.setMessage(message)
        // Mode 2 of DismissClickListener calls dismiss on this error dialog.
        builder.setNegativeButton(R.string.fulltext_search_chip_by_fulltext_error_close_dialog, DismissClickListener(2))
        val new_dialog = builder.create()
        new_dialog.show()
    }
    // Runs on both branches, after any error dialog has already been shown.
    dialog.dismiss()
}
