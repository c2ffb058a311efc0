/*
 * Each start call logs one info entry under the AdsManager tag, built by LifecycleLogAction from
 * the activity.
 */
package app.backup.host

import app.core.AppLog
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity

class AdsManagerLogTask(
    private val activity: ItemsListActivity,
) {
    fun start() {
        AppLog.logInfo("AdsManager", LifecycleLogAction(activity, 7))
    }
}
