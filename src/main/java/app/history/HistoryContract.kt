/*
 * Publishes the content URI for adding items to the history, built from the provider authority.
 */
package app.history

import android.net.Uri

private const val AUTHORITY = "com.soft24hours.encyclopedia.molecular.biology.free.offline.base"

object HistoryContract {
    // history_iem/#: insert an item id into the history
    @JvmField val CONTENT_URI: Uri = Uri.parse("content://$AUTHORITY/history_iem")
}
