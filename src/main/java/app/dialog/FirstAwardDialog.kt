/*
 * Builds a one-button alert with the award totals read from PreferencesHelper; the dialog keeps no
 * state of its own.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper

/**
 * Shown once on the first start of a free user: the award points given for entering the app
 * and what they are for.
 */
class FirstAwardDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The flag is cleared as soon as the dialog is built, so it is not offered again even if
        // the user never taps OK.
        PreferencesHelper.needShowFirstAwardDialog = false
        // Both numbers are turned into strings before they are formatted into first_award_msg.
        val message = getString(
            R.string.first_award_msg,
            PreferencesHelper.getAward().toString(),
            PreferencesHelper.getRewardForEntry().toString()
        )
        return AlertDialog.Builder(requireActivity())
            .setTitle(R.string.first_award_title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .create()
    }
}
