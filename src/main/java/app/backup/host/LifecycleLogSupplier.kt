/*
 * Builds a log message prefixed with the activity's logTag: kind 0 for onDestroy, 1 for onStop,
 * and any other kind the onShowAdsFailed finally message.
 */
package app.backup.host

import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import app.mediation.StringUtils

class LifecycleLogSupplier(private val activity: ItemsListActivity, private val kind: Int) : () -> String {

    override fun invoke(): String = when (kind) {
        0 -> StringUtils.join(activity.logTag, "   - onDestroy")
        1 -> StringUtils.join(activity.logTag, "   - onStop")
        else -> StringUtils.join(activity.logTag, "    - onShowAdsFailed lifecycleScope finally")
    }
}
