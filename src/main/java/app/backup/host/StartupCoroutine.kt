/*
 * Runs activity startup: initialises loader 0 with the activity as callbacks, opens any page named
 * in the launch intent, then shows the first-award dialog or checks for the rate dialog.
 */
package app.backup.host

import android.os.Bundle
import app.core.AppLog
import app.dialog.FirstAwardDialog
import app.mediation.StringUtils
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper

internal suspend fun StartupCoroutine(activity: BaseItemListActivity, savedInstanceState: Bundle?) {
    activity.supportLoaderManager.initLoader(0, null, activity)
    // The intent's page is opened only on a first creation, not when state is being restored.
    if (savedInstanceState == null) {
        val extras = activity.intent.extras
        if (extras != null) {
            // With a default of "", a missing key yields an empty name, which skips navigation
            // below.
            val pageName = extras.getString("page_name", "")
            if (pageName!!.isNotEmpty()) {
                AppLog.logInfo("BaseItemListActivity") {
                    StringUtils.concat("onCreated pageInternalUrl=", pageName)
                }
                BaseItemListActivity.openPageAsync(activity, pageName)
            }
        }
    }
    if (PreferencesHelper.needShowFirstAwardDialog && !PreferencesHelper.isAdsDisabled(activity.baseContext)) {
        FirstAwardDialog().show(activity.supportFragmentManager, activity.awardDialogTag)
    } else {
        BaseItemListActivity.checkRateDialog(activity)
    }
}
