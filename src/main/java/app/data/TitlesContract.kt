/*
 * Builds the content URIs for titles, favorites, categories and search from one authority, so all
 * four reach the same provider and differ only by path.
 */
package app.data

import android.net.Uri

private const val AUTHORITY = "com.soft24hours.encyclopedia.molecular.biology.free.offline.base"

object TitlesContract {
    @JvmField val CONTENT_TITLES_URI: Uri = Uri.parse("content://$AUTHORITY/titles")
    @JvmField val CONTENT_FAVORITES_URI: Uri = Uri.parse("content://$AUTHORITY/favorites")
    @JvmField val CONTENT_CATEGORY_URI: Uri = Uri.parse("content://$AUTHORITY/categories")
    @JvmField val CONTENT_SEARCH_URI: Uri = Uri.parse("content://$AUTHORITY/search")
}
