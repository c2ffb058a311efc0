package app.backup

/**
 * Immutable snapshot of a progress state.
 *
 * [error] defaults to an empty string.
 */
data class Progress(
    val currentBytes: Long,
    val totalBytes: Long,
    val error: String = "",
    val isComplete: Boolean = false
)
