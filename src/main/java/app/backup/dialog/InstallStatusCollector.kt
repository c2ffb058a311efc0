/*
 * Routes emitted values by owner. For an export/import dialog it forwards only ExportImportState
 * values. For the main screen view model it turns install Progress into a full-text chip state and
 * writes that into uiState. Any other owner fails the cast.
 */
package app.backup.dialog

import app.backup.Progress
import app.backup.host.DownloadFeatureError
import app.backup.host.FulltextInstallProgress
import app.backup.host.FulltextInstalled
import app.backup.host.FulltextStatusMessage
import app.backup.host.MainScreenViewModel
import app.core.AppLog
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Export/import (kinds 0 and 1, owner ExportImportDialog): passes each ExportImportState to the
 * dialog. Full text (owner MainScreenViewModel):
 * shows the progress of the full-text index install in the filter chip. The index install fills
 * the second half of the chip's progress (the module download fills the first half). An error
 * shows the error state; completion hands over to FulltextInstalled.
 */
class InstallStatusCollector(
    private val owner: Any,
    private val kind: Int
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (owner is ExportImportDialog) {
            if (value is ExportImportState) ExportImportDialog.onStateChanged(owner, value)
            return
        }
        val viewModel = owner as MainScreenViewModel
        value as Progress
        // An error takes precedence over completion, so a progress that carries both shows the
        // error.
        val state = when {
            value.error.isNotEmpty() -> {
                AppLog.logInfo(viewModel.tag, FulltextStatusMessage(value, 0))
                DownloadFeatureError(value.error)
            }
            value.isComplete -> {
                AppLog.logInfo(viewModel.tag, FulltextStatusMessage(value, 1))
                FulltextInstalled
            }
            else -> {
                AppLog.logInfo(viewModel.tag, FulltextStatusMessage(value, kind))
                // Maps install bytes into 0.5..1: 30 of 60 bytes gives 0.5 + 0.25 = 0.75, and an
                // unknown total of 0 shows 0.5.
                val part = if (value.totalBytes > 0) value.currentBytes.toFloat() / value.totalBytes * 0.5f else 0f
                FulltextInstallProgress(0.5f + part)
            }
        }
        // Only filterFulltext changes; update retries the copy if uiState changed at the same
        // moment.
        viewModel.uiState.update { it.copy(filterFulltext = state) }
    }
}
