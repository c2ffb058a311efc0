/*
 * Handles the user closing the UMP consent form that ConsentFormLoadListener shows. If there is no
 * error, it stores the non-personalized ads flag through AdsManager and then starts
 * OnShowAdsCoroutine. If there is an error, it only passes the error code and a text reason to
 * ItemsListActivity.reportConsentFormFailure.
 */
package app.backup.host

import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import androidx.lifecycle.lifecycleScope

/**
 * Обратный вызов после закрытия конфиг-формы UMP.
 *
 * При успехе — сохраняет статус non-personalized ads и, когда activity
 * в состоянии RESUMED, запускает показ рекламы. При ошибке — репортит её.
 */
class ConsentFormDismissListener(
    private val activity: ItemsListActivity
) : ConsentForm.OnConsentFormDismissedListener {

    override fun onConsentFormDismissed(error: FormError?) {
        if (error == null) {
            val consentInformation = activity.consentInformation
            // The flag is true for every consent status except 3, and false only for 3.
            // consentInformation is read after the form has closed.
            AdsManager.adsManagerInstance
                .setNonPersonalizedAdsStatus(
                    activity.applicationContext,
                    consentInformation.consentStatus != 3
                )
            // launchWhenResumed holds the block until the lifecycle is at least RESUMED and
            // suspends it again whenever the lifecycle drops below that. As a result,
            // OnShowAdsCoroutine only runs while the activity is resumed.
            activity.lifecycleScope.launchWhenResumed { OnShowAdsCoroutine(activity).run() }
        } else {
            val reason = "\"\n" +
                "                            UserMessagingPlatform.loadConsentForm show failed. " +
                "errorCode=" + error.errorCode + "\n" +
                "                            message: " + error.message + "\n" +
                "                            "
            activity.reportConsentFormFailure(error.errorCode, reason)
        }
    }
}
