/*
 * Builds the log text for a full-text install Progress only when invoked, choosing error, complete
 * or in-progress wording by kind; the last two add byte counts.
 */
package app.backup.host

import app.backup.Progress

// kind: 0 = error, 1 = complete, anything else = in progress
class FulltextStatusMessage(
    private val status: Progress,
    private val kind: Int
) : (() -> String) {
    override fun invoke(): String = when (kind) {
        0 -> "startInstallFulltext error - " + status.error
        1 -> "startInstallFulltext complete - " + status.currentBytes + ", " + status.totalBytes
        else -> "startInstallFulltext process - " + status.currentBytes + ", " + status.totalBytes
    }
}
