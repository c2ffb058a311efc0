/*
 * Removes watch-later links for the row actions and reports the outcome by an event or a toast.
 */
package app.list

import android.content.Context
import com.sylerel.medical.app.data.databases.RepoItems
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** Watch-later actions of the list rows. */
object DBWatchLater {
    /**
     * Deletes the link off the main thread. On success the list is refreshed through
     * EventRefreshWatchLater; on failure links_failed_remove_watch_later is shown as a toast.
     */
    fun deleteLinkInfo(id: Int, context: Context) {
        GlobalScope.launch(Dispatchers.IO) {
            // The failure callback stores its error here. Only a failure reported by the time
            // removeWatchLater returns leads to the toast branch.
            var failure: Throwable? = null
            RepoItems.removeWatchLater(id, {}, { failure = it })
            val error = failure
            if (error == null) postRefreshWatchLater() else showFailureMessage(error)
        }
    }
}
