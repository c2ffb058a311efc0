/*
 * Loads lists of the dialog's current export type from the picked file by collecting
 * ImportListsFlow.
 */
package app.backup.dialog

import android.net.Uri
import app.backup.ImportListsFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ImportFileTask(
    private val fragment: ExportImportDialog,
    private val uri: Uri
) {
    suspend fun run() {
        val type = fragment.typeExport
        val context = fragment.requireContext()
        val loadFlow = flow { ImportListsFlow(context, uri, type)(this) }
            .flowOn(Dispatchers.IO)
        // flowOn moves only the file reading to IO. InstallStatusCollector, in mode 1, receives
        // the emitted statuses in the caller's context.
        loadFlow.collect(InstallStatusCollector(fragment, 1))
    }
}
