/*
 * Asks the UMP SDK to refresh consent information for the items list activity. It stores the
 * ConsentInformation on the activity first and marks the request as not under the age of consent.
 * Success and failure each go to a separate ConsentUpdateListener for the same activity.
 */
package app.backup.host

import app.core.AppLog
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity

/**
 * Builds the UMP consent request parameters and requests a consent
 * info update, handled by [ConsentUpdateListener].
 */
internal class ConsentInfoRequest(private val activity: ItemsListActivity) {

    suspend fun run() {
        // Logged before the SDK is touched, so the line appears even if the request fails.
        AppLog.logInfo(activity.logTag, MainScreenLogMessage.requestConsent)
        // The consent information is stored on the activity because ConsentUpdateListener reads it
        // back on success.
        activity.consentInformation =
            UserMessagingPlatform.getConsentInformation(activity)
        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(false)
            .build()
        // The call returns at once. Results arrive through the listeners, so run does not wait for
        // consent.
        activity.consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            ConsentUpdateListener(activity),
            ConsentUpdateListener(activity),
        )
    }
}
