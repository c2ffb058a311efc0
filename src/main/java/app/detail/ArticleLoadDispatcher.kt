/*
 * Builds a detail's definition HTML on the Default dispatcher, loads it into the fragment's
 * WebView on the main thread, records a view event and then inserts a history entry on the IO
 * dispatcher. Each stage waits for the previous one inside the single suspend call.
 */
package app.detail

import android.content.ContentUris
import android.content.ContentValues
import com.sylerel.medical.app.data.models.Detail
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.history.HistoryContract
import app.reporting.ErrorReporter

internal class ArticleLoadDispatcher(
    private val detail: Detail,
    private val fragment: DetailFragment
) {

    suspend operator fun invoke() = withContext(Dispatchers.Default) {
        val html = detail.buildDefinitionHtml(fragment.requireContext())

        withContext(Dispatchers.Main.immediate) {
            // The asset base URL lets relative paths in the generated HTML resolve against the
            // app's bundled assets. WebView calls must run on the main thread.
            fragment.webView.loadDataWithBaseURL(
                "file:///android_asset/",
                html,
                "text/html; charset=UTF-8",
                "UTF-8",
                null
            )
        }

        // StaticData must be initialized before its lang value is read for the tracking call.
        StaticData.ensureInitialized(fragment.requireContext())
        TrackerUtils.viewItem("article", StaticData.lang, detail.name)

        withContext(Dispatchers.IO) {
            try {
                val values = ContentValues()
                // The detail id is appended to the history URI and the ContentValues is empty, so
                // the id is the only data sent. A detached fragment makes activity!! throw, and
                // the catch below logs that instead of failing the load.
                fragment.activity!!.contentResolver.insert(
                    ContentUris.withAppendedId(HistoryContract.CONTENT_URI, detail.id.toLong()),
                    values
                )
            } catch (t: Throwable) {
                ErrorReporter.report("History.add2history is error", t)
            }
        }
    }
}
