package app.data

import android.net.Uri

private const val AUTHORITY = "com.soft24hours.encyclopedia.molecular.biology.free.offline.base"

/**
 * Builds the content URI for the watch-later list.
 */
object WatchLaterContract {
    @JvmField val CONTENT_URI: Uri = Uri.parse("content://$AUTHORITY/watch_later")
}
