/*
 * Shows a two-step rating dialog that first asks whether the user enjoys the app, then shows
 * either a store panel or a feedback panel. Every button goes through onClick. For the first
 * answer it swaps panel visibility. For a final choice it tracks the choice, stores a rate state
 * via StaticData, sends an email or opens the store page, and dismisses. The panel fields are
 * assigned in onCreateView, and onClick dereferences them with !!, so it relies on the view having
 * been built first.
 */
package app.rate

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

import io.sentry.hints.AppServices

import app.reporting.ErrorReporter

import app.reactive.EmailSender

class RateDialogFragment : DialogFragment(), View.OnClickListener {
    var layoutStore: LinearLayout? = null
    var layoutEnjoy: LinearLayout? = null
    var layoutFeedback: LinearLayout? = null
    /**
     * Cancelling stores no rate state, so the previously saved state remains in effect for the
     * prompt checks.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnRateYes -> {
                layoutEnjoy!!.visibility = View.GONE
                layoutStore!!.visibility = View.VISIBLE
            }
            R.id.btnRateNotReally -> {
                layoutEnjoy!!.visibility = View.GONE
                layoutFeedback!!.visibility = View.VISIBLE
            }
            R.id.btnOkSureFeedback -> {
                TrackerUtils.rateDialogFeedbackYes()
                // Feedback stores state 2, and checkSecondPrompt then waits the configured
                // interval again before the next prompt.
                StaticData.setRateState(2)
                try {
                    EmailSender.sendEmail(requireActivity(),
                            getString(R.string.emailSupport),
                            getString(R.string.app_name),
                            "rate",
                            getString(R.string.changeEmail))
                } catch (e: Exception) {
                    // A failed send only shows a toast; the state is already saved and the dialog
                    // still closes.
                    Toast.makeText(AppServices.context(), ErrorReporter.messageOf(e), Toast.LENGTH_LONG).show()
                }
                dismiss()
            }
            R.id.btnOkSureStore -> {
                TrackerUtils.rateDialogRateYes()
                // State 1 stops checkSecondPrompt from prompting again. It is saved before the
                // store opens, so a failed launch does not undo it.
                StaticData.setRateState(1)
                // The market scheme needs an installed store app; without one, startActivity
                // throws and the toast below reports it.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.soft24hours.encyclopedia.molecular.biology.free.offline"))
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(AppServices.context(), ErrorReporter.messageOf(e), Toast.LENGTH_LONG).show()
                }
                dismiss()
            }
            R.id.btnNoThanksFeedback -> {
                TrackerUtils.rateDialogFeedbackNo()
                // Both decline buttons store a state other than 1, so checkSecondPrompt can prompt
                // again after the interval.
                StaticData.setRateState(10)
                dismiss()
            }
            R.id.btnNoThanksStore -> {
                TrackerUtils.rateDialogRateNo()
                StaticData.setRateState(3)
                dismiss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // requestWindowFeature must be called before the dialog's content is set, which is why it
        // runs before inflation.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val rootView = inflater.inflate(R.layout.ratescreen_dialog, null)
        val textBody = rootView.findViewById<TextView>(R.id.textRateEnjoy)
        val rateEnjoy = getString(R.string.rateEnjoy)
        // The rateEnjoy string is used as a format pattern that takes the app name as its
        // argument.
        val name = String.format(rateEnjoy, getString(R.string.app_name))
        textBody.text = name
        rootView.findViewById<View>(R.id.btnRateYes).setOnClickListener(this)
        rootView.findViewById<View>(R.id.btnRateNotReally).setOnClickListener(this)
        rootView.findViewById<View>(R.id.btnOkSureFeedback).setOnClickListener(this)
        rootView.findViewById<View>(R.id.btnOkSureStore).setOnClickListener(this)
        rootView.findViewById<View>(R.id.btnNoThanksFeedback).setOnClickListener(this)
        rootView.findViewById<View>(R.id.btnNoThanksStore).setOnClickListener(this)
        layoutStore = rootView.findViewById(R.id.layoutStore)
        layoutEnjoy = rootView.findViewById(R.id.layoutEnjoy)
        layoutFeedback = rootView.findViewById(R.id.layoutFeedback)
        // Tracking happens whenever the view is created, including when the fragment is recreated.
        TrackerUtils.rateDialogShow()
        return rootView
    }
}
