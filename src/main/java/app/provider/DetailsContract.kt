/*
 * Names the provider URIs for articles. They are built on the same authority as the other contract
 * files, whose AUTHORITY constants are each private to their own file.
 */
package app.provider

import android.net.Uri

private const val AUTHORITY = "com.soft24hours.encyclopedia.molecular.biology.free.offline.base"

object DetailsContract {
    // detail/#: an article by _id; detail_by_url/*: an article by its url
    @JvmField val CONTENT_URI: Uri = Uri.parse("content://$AUTHORITY/detail")
    @JvmField val URL_CONTENT_URI: Uri = Uri.parse("content://$AUTHORITY/detail_by_url")
}
