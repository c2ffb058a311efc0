/*
 * Builds one of two log texts lazily, embedding flag. Kind 0 gives the delete-old-database text,
 * and any other kind gives the list-shown text.
 */
package app.backup

class FlagLogMessage(
    private val flag: Boolean,
    private val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return getMessage()
            else -> return getMessage()
        }
    }

    private fun getMessage(): Any? = when (kind) {
        0 -> "deleteOldDatabase is not delete $flag"
        else -> "setListShown m_shownScrollContainer=$flag"
    }
}
