package app.backup

/**
 * Kind 0 gives the deleteOldDatabase text. Every other kind gives the setListShown text.
 */
class FlagLogMessage(
    private val isDeleteC: Boolean,
    private val kindC: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kindC) {
            0 -> return getMessage()
            else -> return getMessage()
        }
    }

    private fun getMessage(): Any? = when (kindC) {
        0 -> "deleteOldDatabase is not delete $isDeleteC"
        else -> "setListShown m_shownScrollContainer=$isDeleteC"
    }
}
