/*
 * Builds a single-button alert. Its message fills the two placeholders of award_description_msg
 * with the stored award points and the points per entry, both read from PreferencesHelper each
 * time the dialog is created.
 */
package app.award

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper

/**
 * Opened from the award menu icon: the points collected by entering the app daily, the points
 * one entry gives, and that points unlock features (clear history, export/import, PDF, full-text
 * search) through the rewarded offers.
 */
class AwardDescriptionDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val message = getString(
            R.string.award_description_msg,
            PreferencesHelper.getAward().toString(),
            PreferencesHelper.getRewardForEntry().toString()
        )
        // requireActivity throws if the fragment is not attached; the OK button only dismisses the
        // dialog.
        return AlertDialog.Builder(requireActivity())
            .setTitle(R.string.award_description_title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { dialog, _ -> dialog.dismiss() }
            .create()
    }
}
