/*
 * Writes one stored list (history, favorites or watch later) to a user-chosen Uri as text, one
 * line per row after a header line. Progress, completion and failure are all reported as values
 * emitted into the caller's FlowCollector, so callers watch that flow instead of catching
 * exceptions.
 */
package app.backup

import android.content.Context
import android.database.Cursor
import android.net.Uri
import app.adnetwork.LifecycleUtils
import app.backup.dialog.CompleteState
import app.backup.dialog.ErrorResult
import app.backup.dialog.ProgressState
import app.core.AppLog
import app.mediation.StringUtils
import com.sylerel.medical.app.data.databases.RepoItems
import com.sylerel.medical.app.data.models.StaticData
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import java.io.IOException
import java.io.OutputStreamWriter
import kotlinx.coroutines.flow.FlowCollector

class ExportListsFlow(
    private val context: Context,
    private val uri: Uri,
    private val exportType: ExportTypeData
) {
    /**
     * Emits ProgressState once per exported row, then CompleteState; any exception ends the export
     * and emits one ErrorResult instead.
     */
    suspend operator fun invoke(collector: FlowCollector<Any>) {
        try {
            AppLog.logInfo("ExportImportLists", FtsMessages.EXPORT_DATA)
            val cursor: Cursor?
            val valueIndex: Int
            // History rows carry the wanted value in column 0, while the other two lists carry it
            // in column 1.
            when (exportType) {
                ExportTypeData.HISTORY -> {
                    cursor = RepoItems.historyUrls()
                    valueIndex = 0
                }

                ExportTypeData.FAVORITES -> {
                    cursor = RepoItems.favoritesUrls()
                    valueIndex = 1
                }

                ExportTypeData.WATCH_LATER -> {
                    cursor = RepoItems.watchLaterList()
                    valueIndex = 1
                }
            }
            // A null cursor skips writing entirely and still reaches CompleteState below.
            cursor?.use { dbCursor ->
                AppLog.logInfo("ExportImportLists", FtsMessages.EXPORT_DATA_CURSOR)
                // An empty cursor creates no file and emits no progress, yet the export still
                // reports CompleteState.
                if (dbCursor.moveToFirst()) {
                    val totalSize = dbCursor.count
                    // A null stream throws the IOException below, which the outer catch turns into
                    // an ErrorResult.
                    context.contentResolver.openOutputStream(uri)?.use { outputStream ->
                        OutputStreamWriter(outputStream).use { writer ->
                            AppLog.logInfo("ExportImportLists", UriMessage(uri, 0))
                            val langId = LifecycleUtils.langId(StaticData.lang)
                            // The header is the first line, and ImportListsFlow reads it back to
                            // check the list type.
                            writer.write(exportType.header + "\n")
                            var i = 0
                            while (true) {
                                val data = dbCursor.getString(valueIndex)
                                val firstData =
                                    langId.toString() + ", source://app.example/" + data
                                writer.write(firstData + "\n")
                                i++
                                val percent = i
                                collector.emit(ProgressState(percent, totalSize))
                                if (!dbCursor.moveToNext()) break
                            }
                        }
                    } ?: throw IOException(context.getString(R.string.file_not_found))
                }
            }
            AppLog.logInfo("ExportImportLists", FtsMessages.EXPORT_DATA_FINISH)
            collector.emit(CompleteState)
        } catch (e: Exception) {
            AppLog.logError("ExportImportLists", e, FtsMessages.EXPORT_DATA_ERROR)
            // The message is the localized export error text, then a space, then the exception's
            // message.
            val msg = StringUtils.join(
                context.getString(R.string.error_exporting_data), " ", e.message
            )
            collector.emit(ErrorResult(msg))
        }
    }
}
