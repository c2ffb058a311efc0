/*
 * One click listener serves two buttons, chosen by mode. The untyped constructor values are cast
 * per mode, so a caller passing the wrong types gets a ClassCastException on click.
 */
package app.rewardedads

import android.view.View

import androidx.appcompat.app.AlertDialog

import com.sylerel.medical.app.ads.AdsManager.Companion.Place
import com.sylerel.medical.app.ui.premiumscreen.PremiumBayActivity
import com.sylerel.medical.app.utils.analytics.TrackerUtils

import java.io.Serializable

// Mode 0 is the cancel button of the rewarded ads dialog, any other mode a button of the premium screen
class DialogButtonClickListener(
 private val owner: Any,
 private val mode: Int,
 private val first: Any,
 private val second: Serializable
): View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val place = owner as Place
                val dialog = first as AlertDialog
                @Suppress("UNCHECKED_CAST")
                val onNegativeClose = second as () -> Unit
                // Tracking happens first, then the dialog is dismissed, and only then does the
                // close callback run.
                TrackerUtils.rewarded_ads_dialog_cancel(place.id)
                //Dismiss dialog
                dialog.dismiss()
                onNegativeClose.invoke()
            }

            else -> {
                // Here owner must be a PremiumBayActivity and first and second must be Strings,
                // and the clicked view is passed through.
                PremiumBayActivity.onBuyButtonClick(owner as PremiumBayActivity, first as String, second as String, v)
            }
        }
    }
}
