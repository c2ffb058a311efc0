/*
 * Names the provider URI for an item's favourite flag, on the same authority as the block and
 * article contracts.
 */
package app.provider

import android.net.Uri

private const val AUTHORITY = "com.soft24hours.encyclopedia.molecular.biology.free.offline.base"

object FavoritesContract {
    // favorite/#: query, set (insert) or clear (delete) the favourite flag of an item
    @JvmField val CONTENT_URI: Uri = Uri.parse("content://$AUTHORITY/favorite")
}
