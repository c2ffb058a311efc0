package app.backup.host

/**
 * Сообщение о ходе загрузки: "DOWNLOADING {N} - {T} ".
 */
class DownloadProgressMessage(
    private val progress: Int,
    private val length: Int
) : Function0<Any> {

    /**
     * For example, progress 40 with length 100 gives "DOWNLOADING 40 - 100 ", including the
     * trailing space.
     */
    override fun invoke(): Any =
        "DOWNLOADING $progress - $length "
}
