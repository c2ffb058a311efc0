/*
 * Finishes setting up the rewarded ads dialog once it is on screen and its buttons exist. It
 * colors all three buttons from the remote config and shows the award button only when a feature
 * id is given, wiring that button to AwardButtonClickAction.
 */
package app.rewardedads

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AlertDialog

import app.events.AppUtils
import app.remoteconfig.RemoteConfigLoader
import com.sylerel.medical.app.ads.AdsManager.Companion.Place

class DialogShowListener(
 private val dialog: AlertDialog,
 private val remoteConfig: RemoteConfigLoader,
 private val featureId: Int?,
 private val place: Place,
 private val onRewarded: () -> Unit,
 private val onAdDismissIfRewarded: () -> Unit,
 private val activity: Activity
): DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface?) {
        // AlertDialog creates its buttons during show, which is why this work sits in an
        // OnShowListener and not before show.
        val buttonPositive: Button = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        buttonPositive.setTextColor(remoteConfig.scannerOkColor)
        val negativeButton: Button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        // Without a feature id the award button gets no click action and is removed from the
        // layout with GONE instead of being left blank.
        if (featureId != null) {
            negativeButton.visibility = View.VISIBLE
            AppUtils.setOnSafeClickListener(negativeButton, AwardButtonClickAction(featureId, place, onRewarded, onAdDismissIfRewarded, activity, dialog))
        } else {
            negativeButton.visibility = View.GONE
        }
        negativeButton.setTextColor(remoteConfig.scannerOkColor)
        val col = dialog.getButton(DialogInterface.BUTTON_NEUTRAL)
        col.setTextColor(remoteConfig.scannerBayPremiumColor)
    }
}
