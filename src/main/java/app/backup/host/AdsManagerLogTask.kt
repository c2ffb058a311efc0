package app.backup.host

import app.core.Logger2
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity

class AdsManagerLogTask(
    private val activity: ItemsListActivity,
) {
    fun start() {
        // Logs under the fixed "AdsManager" tag, not the activity's tag.
        Logger2.logInfo("AdsManager", LifecycleLogAction(activity, 7))
    }
}
