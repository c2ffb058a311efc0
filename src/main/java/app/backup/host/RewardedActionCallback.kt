/*
 * Runs the menu action a rewarded ad unlocked, as a plain function object the ad code can call
 * back later.
 */
package app.backup.host

import app.events.ClearHistoryEvent
import app.events.ExportImportEvent
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity

/**
 * Runs the menu action a rewarded ad unlocked: 0 opens the clear-history dialog, 1 the
 * export/import dialog.
 */
class RewardedActionCallback(
    private val activity: ItemsListActivity,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        // Every kind other than 0, for example 5, opens the export/import dialog.
        when (kind) {
            0 -> activity.showDialogClearHistory(ClearHistoryEvent())
            else -> activity.showDialogExportImport(ExportImportEvent())
        }
    }
}
