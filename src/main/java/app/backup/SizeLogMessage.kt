package app.backup

/**
 * Any kindC other than 0 selects the onClickUrl text. sizeC is printed unformatted.
 */
class SizeLogMessage(
    private val sizeC: Long,
    private val kindC: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kindC) {
            0 -> return getMessage()
            else -> return getMessage()
        }
    }

    private fun getMessage(): Any? = when (kindC) {
        0 -> "copyFTSFromZipFile(ProcessNotify) uncompress fts - size=${sizeC}"
        else -> "onClickUrl - elapsedRealtime${sizeC}"
    }
}
