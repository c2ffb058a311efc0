/*
 * Starts loading the consent form, passing two separate ConsentFormLoadListener instances as the
 * success and failure callbacks.
 */
package app.backup.host

import com.google.android.ump.UserMessagingPlatform
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity

internal suspend fun ConsentFormCoroutine(activity: ItemsListActivity) {
    UserMessagingPlatform.loadConsentForm(
        activity, ConsentFormLoadListener(activity), ConsentFormLoadListener(activity)
    )
}
