/*
 * Saves lists of the dialog's current export type to the picked file by collecting
 * ExportListsFlow.
 */
package app.backup.dialog

import android.net.Uri
import app.backup.ExportListsFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class SaveFileTask(
    private val fragment: ExportImportDialog,
    private val uri: Uri
) {
    suspend fun run() {
        val type = fragment.typeExport
        val context = fragment.requireContext()
        val saveFlow = flow { ExportListsFlow(context, uri, type)(this) }
            .flowOn(Dispatchers.IO)
        // The writing runs on IO, and InstallStatusCollector, in mode 0, receives each status in
        // the caller's context.
        saveFlow.collect(InstallStatusCollector(fragment, 0))
    }
}
