/*
 * Handles a click on the award button of the rewarded ads dialog: it logs the click, then runs
 * awardDialogCoroutine in the lifecycle scope obtained from the clicked view, passing along every
 * value captured at construction.
 */
package app.rewardedads

import android.app.Activity
import android.view.View

import androidx.appcompat.app.AlertDialog

import app.adnetwork.LifecycleUtils
import app.core.AppLog
import com.sylerel.medical.app.ads.AdsManager.Companion.Place
import kotlinx.coroutines.launch

class AwardButtonClickAction(
 private val featureId: Int,
 private val place: Place,
 private val onAwarded: () -> Unit,
 private val onAdDismissIfRewarded: () -> Unit,
 private val activity: Activity,
 private val dialog: AlertDialog
): Function1<View, Unit> {
    override fun invoke(buttonNegative: View) {
        //Try to unlock the feature with the collected award
        AppLog.logInfo("RewardedAdsDialog", LogMessageFunction.NEGATIVE_CLICK)
        val lifecycleScope = LifecycleUtils.getLifecycleScope(buttonNegative)
        // The click returns at once, and the unlocking and any error dialog happen inside the
        // coroutine.
        lifecycleScope.launch { awardDialogCoroutine(featureId, place, onAwarded, onAdDismissIfRewarded, activity, dialog) }
    }
}
