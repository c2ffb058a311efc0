package app.backup

/**
 * Any kind other than 0 selects the onClickUrl text. size is printed unformatted.
 */
class SizeLogMessage(
    private val size: Long,
    private val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return getMessage()
            else -> return getMessage()
        }
    }

    private fun getMessage(): Any? = when (kind) {
        0 -> "copyFTSFromZipFile(ProcessNotify) uncompress fts - size=${size}"
        else -> "onClickUrl - elapsedRealtime${size}"
    }
}
