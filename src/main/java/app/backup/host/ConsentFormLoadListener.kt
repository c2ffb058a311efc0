/*
 * Receives the result of loading the UMP consent form. A failed load ends in
 * ItemsListActivity.reportConsentFormFailure, and so does a loaded form whose consent status is
 * not 2. Only a form loaded with status 2 is shown, and a new ConsentFormDismissListener then
 * handles its dismissal.
 */
package app.backup.host

import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity

/**
 * Обратные вызовы конфиг-формы UMP: загрузка успешна и сразу показываем,
 * или ошибку — репортим в ItemsListActivity.
 */
class ConsentFormLoadListener(
    private val activity: ItemsListActivity
) : UserMessagingPlatform.OnConsentFormLoadSuccessListener,
    UserMessagingPlatform.OnConsentFormLoadFailureListener {

    override fun onConsentFormLoadFailure(error: FormError) {
        val reason = "\"\n" +
            "                    UserMessagingPlatform.loadConsentForm load failed. errorCode=" +
            error.errorCode + "\n" +
            "                    message: " + error.message + "\n" +
            "                    "
        activity.reportConsentFormFailure(error.errorCode, reason)
    }

    override fun onConsentFormLoadSuccess(form: ConsentForm) {
        val consentInformation = activity.consentInformation
        if (consentInformation.consentStatus == 2) {
            form.show(activity, ConsentFormDismissListener(activity))
        } else {
            // Unlike the load-failure path, both the error code and the reason passed here are
            // null.
            activity.reportConsentFormFailure(null, null)
        }
    }
}
