/*
 * Names the provider URI for content blocks. AUTHORITY is private to this file, so the same
 * constant in the other contract files does not clash.
 */
package app.provider

import android.net.Uri

private const val AUTHORITY = "com.soft24hours.encyclopedia.molecular.biology.free.offline.base"

object BlocksContract {
    // block_content/#: one content block by _id
    @JvmField val CONTENT_URI: Uri = Uri.parse("content://$AUTHORITY/block_content")
}
