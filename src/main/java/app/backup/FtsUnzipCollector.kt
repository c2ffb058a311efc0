/*
 * Extracts the full-text database from a zipped raw resource into the database directory and
 * reports progress to a FlowCollector. The archive is scanned for the entry named like the fts
 * database file, and only that entry is streamed to disk. An exception deletes the partial file
 * and ends in an error Progress instead of being thrown. Otherwise a completion Progress is
 * emitted.
 */
package app.backup

import app.core.AppLog
import app.errors.ErrorReporter
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import io.sentry.hints.AppServices
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlinx.coroutines.flow.FlowCollector

class FtsUnzipCollector(private val db: AppDatabase) {
    suspend fun collect(collector: FlowCollector<Progress>) {
        try {
            AppServices.ensureApplication()
            val context = AppServices.context()
            val resources = context.resources

            // getIdentifier returns 0 when no resource matches. openRawResource then throws, and
            // the outer catch reports it.
            val rawResourceId = resources.getIdentifier(
                "fts",
                "raw",
                "com.soft24hours.encyclopedia.molecular.biology.free.offline." +
                    AppServices.context().resources.getString(R.string.features_fts_name_template)
            )

            AppLog.logDebug("UNZIP") { "fts resource id: $rawResourceId" }

            val instream: InputStream = context.resources.openRawResource(rawResourceId)

            // The output file is created or truncated before any entry is read, so each failure
            // path below must delete it.
            val dbFile = File(db.dbPath, AppDatabase.ftsDbFileName())
            val os: OutputStream = FileOutputStream(dbFile.absolutePath)

            val zis = ZipInputStream(
                BufferedInputStream(
                    instream,
                    BufferConfig.bufferSize
                )
            )

            // Stays -1 unless the fts entry is found, and becomes the total of the final
            // completion Progress.
            var sizeProgress = -1L

            try {
                val buffer = ByteArray(BufferConfig.bufferSize)
                // An archive with no entries throws here; the inner catch deletes the output file
                // and rethrows, so the outer catch emits an error Progress.
                var zipEntry: ZipEntry? = zis.nextEntry ?: throw Exception("can't get resources for fulltext")

                while (zipEntry != null) {
                    AppLog.logInfo("UNZIP") { "zip entry: ${zipEntry?.name}" }

                    // Only the first entry whose name equals the fts file name is copied. The loop
                    // breaks right after it.
                    if (zipEntry.name == AppDatabase.ftsDbFileName()) {
                        var percent = 0
                        var total = 0L
                        sizeProgress = zipEntry.size

                        AppLog.logDebug("UNZIP") { "fts size: $sizeProgress" }

                        // Copy the entry, emitting progress whenever the whole percentage changes
                        while (true) {
                            val read = zis.read(buffer)
                            if (read == -1) {
                                AppLog.logDebug("UNZIP") { "fts unzipped bytes: $total" }
                                break
                            }
                            os.write(buffer, 0, read)
                            total += read
                            // Example: with size 1000, reads that bring total to 15 and then 25
                            // emit at 1% and 2%. Reads that leave the integer percent unchanged
                            // emit nothing.
                            if (100 * total / sizeProgress != percent.toLong()) {
                                percent = (100 * total / sizeProgress).toInt()
                                collector.emit(Progress(total, sizeProgress))
                            }
                        }
                        break
                    }

                    zipEntry = zis.nextEntry
                }

                // Null here means no entry matched. The unwritten output file is deleted, but the
                // completion Progress below still follows.
                if (zipEntry == null) {
                    AppLog.logInfo("UNZIP", FtsMessages.INSTALL_FTS_NO_RESOURCES)

                    dbFile.delete()
                }
            } catch (e: Throwable) {
                AppLog.logError("UNZIP", e, FtsMessages.INSTALL_FTS_FAILED)

                try {
                    dbFile.delete()
                } catch (e: Exception) {
                    AppLog.logError("UNZIP", e, FtsMessages.INSTALL_FTS_DELETE_FAILED)
                }
                // Rethrowing skips the completion emit below, and the outer catch turns exceptions
                // into an error Progress.
                throw e
            } finally {
                AppLog.logDebug("UNZIP", FtsMessages.END_INSTALL_FTS_CLOSE)

                zis.close()
                os.flush()
                os.close()
                instream.close()
            }

            AppLog.logDebug("UNZIP", FtsMessages.END_INSTALL_FTS)
            AppLog.logInfo("RefContentDBHelper") { "installFTS finished" }

            collector.emit(Progress(sizeProgress, sizeProgress, isComplete = true))
        } catch (e: Exception) {
            AppLog.logError("RefContentDBHelper", e, FtsMessages.INSTALL_FTS)

            // The error form has zero progress, total -1 and the message from ErrorReporter.
            collector.emit(Progress(0L, -1L, ErrorReporter.getMessage(e), true))
        }
    }
}
