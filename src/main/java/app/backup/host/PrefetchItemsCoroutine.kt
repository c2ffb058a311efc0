package app.backup.host

import app.core.Logger2
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity

/**
 * Builds the UMP consent request parameters and requests a consent
 * info update, handled by [ConsentUpdateListener].
 */
internal class PrefetchItemsCoroutine(private val activity: ItemsListActivity) {

    suspend fun run() {
        val safeActivity = activity
        Logger2.logInfo(safeActivity.logTag, LogMessageLambda2.requestConsent)
        // The consent information is stored on the activity because ConsentUpdateListener reads it
        // back on success.
        safeActivity.consentInformation =
            UserMessagingPlatform.getConsentInformation(safeActivity)
        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()
        // The call returns at once. Results arrive through the listeners, so run does not wait for
        // consent.
        safeActivity.consentInformation.requestConsentInfoUpdate(
            safeActivity,
            params,
            ConsentUpdateListener(safeActivity),
            ConsentUpdateListener(safeActivity),
        )
    }
}
