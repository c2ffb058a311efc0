/*
 * Reads a text file from a Uri and adds its entries to the history, favorites or watch-later list.
 * The first line must name the same list type as the one requested. Each later line that matches
 * linePattern supplies a language id and a URL, and the URL is added only when the id equals the
 * current language id. The outcome is emitted to the collector as CompleteState or ErrorResult,
 * never thrown.
 */
package app.backup

import android.content.Context
import android.net.Uri
import app.adnetwork.LifecycleUtils
import app.backup.dialog.CompleteState
import app.backup.dialog.ErrorResult
import com.sylerel.medical.app.data.databases.RepoItems
import com.sylerel.medical.app.data.models.StaticData
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import app.mediation.StringUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlinx.coroutines.flow.FlowCollector

class ImportListsFlow(
    private val context: Context,
    private val uri: Uri,
    private val exportType: ExportTypeData
) {
    suspend operator fun invoke(collector: FlowCollector<Any>) {
        try {
            // A provider that returns null is treated as a missing file.
            val inputStream = context.contentResolver.openInputStream(uri)
                ?: throw IOException(context.getString(R.string.file_not_found))
            var contains = false
            var msg = ""
            BufferedReader(InputStreamReader(inputStream)).use { reader ->
                var line: String?
                val listType: ExportTypeData = ExportTypeData.toListType(reader.readLine())
                if (listType == exportType) {
                    while (reader.readLine().also { line = it } != null) {
                        line?.let {
                            // Lines that do not match the pattern are not added; they only
                            // overwrite msg.
                            linePattern.find(it)?.let { matchResult ->
                                val (idValue, url) = matchResult.destructured
                                // If toInt fails, the exception reaches the outer catch and the
                                // import ends with an ErrorResult.
                                val id = idValue.toInt()
                                if (id == LifecycleUtils.langId(StaticData.lang)) {
                                    when (exportType) {
                                        ExportTypeData.HISTORY -> RepoItems.addHistoryByUrl(url)

                                        ExportTypeData.FAVORITES -> RepoItems.addFavorite(url)
                                        ExportTypeData.WATCH_LATER -> RepoItems.addWatchLaterByLink(url)
                                    }
                                    // Records that at least one row was accepted, which alone
                                    // decides success below.
                                    contains = true
                                } else {
                                    // This id-to-code table only builds the error text; ids not
                                    // listed are shown as "en".
                                    val lng = when (id) {
                                        1 -> "ru"
                                        3 -> "de"
                                        4 -> "pt"
                                        5 -> "fr"
                                        6 -> "it"
                                        7 -> "es"
                                        8 -> "ja"
                                        9 -> "en"
                                        10 -> "sv"
                                        11 -> "in"
                                        13 -> "tr"
                                        14 -> "no"
                                        15 -> "pl"
                                        else -> "en"
                                    }
                                    // msg is overwritten by each rejected line, so only the last
                                    // problem is reported.
                                    msg = context.getString(R.string.invalid_input_format) + " incorrect language code: $lng, need: ${StaticData.lang}"
                                }
                            } ?: run {
                                msg =
                                    context.getString(R.string.invalid_input_format) + " " + line.toString()
                            }
                        }
                    }
                } else {
                    // Thrown inside use, so the reader closes before the outer catch emits
                    // ErrorResult.
                    throw Exception("Type does not match ${exportType.header} & ${listType.header}!")
                }
            }
            // One accepted row is enough for CompleteState, even if other lines were rejected;
            // rows added before a later exception are not removed.
            if (contains) {
                collector.emit(CompleteState)
            } else {
                collector.emit(ErrorResult(msg))
            }
        } catch (e: Exception) {
            val msg = StringUtils.join(
                context.getString(R.string.error_importing_data), " ", e.message
            )
            collector.emit(ErrorResult(msg))
        }
    }
}
