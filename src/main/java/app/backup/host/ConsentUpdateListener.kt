/*
 * Handles the result of a consent-information update for the items list activity. A failure passes
 * the error code and a formatted message to the activity. On success, if a consent form is
 * available, the consent form flow starts once the activity is resumed; if none is available, a
 * failure is reported with null details.
 */
package app.backup.host

import androidx.lifecycle.lifecycleScope
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ConsentUpdateListener(
    private val activity: ItemsListActivity,
) : ConsentInformation.OnConsentInfoUpdateSuccessListener,
    ConsentInformation.OnConsentInfoUpdateFailureListener {

    override fun onConsentInfoUpdateFailure(formError: FormError) {
        val detail = "\"\n                    consentInformation.requestConsentInfoUpdate failed. errorCode=${formError.errorCode}\n                    message: ${formError.message}\n                    "
        activity.reportConsentFormFailure(formError.errorCode, detail)
    }

    override fun onConsentInfoUpdateSuccess() {
        val consentInformation = activity.consentInformation
        if (consentInformation.isConsentFormAvailable) {
            // launchWhenResumed holds the form start until the activity reaches the resumed state,
            // so the form is not started for an activity in the background.
            activity.lifecycleScope.launchWhenResumed {
                withContext(Dispatchers.Main) {
                    ConsentFormCoroutine(activity)
                }
            }
        } else {
            activity.reportConsentFormFailure(null, null)
        }
    }
}
