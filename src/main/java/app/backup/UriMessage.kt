/*
 * Lazily formats a log line with a uri; a null uri prints as null, and kinds above 1 give the
 * intent text.
 */
package app.backup

import android.net.Uri

internal class UriMessage(private val uri: Uri?, private val kind: Int) : () -> String {
    override fun invoke(): String {
        return when (kind) {
            0 -> "exportData OutputStreamWriter $uri"
            1 -> "query uri$uri"
            else -> "handleIntent uri: $uri"
        }
    }
}
