/*
 * Supplies fixed log message texts, selected by an integer kind, as lazily evaluated String
 * producers. The companion keeps one shared instance per kind, so callers can pass a message
 * without building it up front.
 */
package app.backup.host

internal class DownloadLogMessageLambda(
    private val kind: Int,
) : Function0<String> {

    /**
     * Any kind other than 0, 1 or 2 gives the fulltext install message, including kind 3.
     */
    override fun invoke(): String = when (kind) {
        0 -> "startDownloadFulltext start in viewModelScope"
        1 -> "startDownloadFulltext start in viewModelScope installFeature(request)"
        2 -> "startDownloadFulltext splitInstallManager.startInstall(request)"
        else -> "startInstallFulltext start"
    }

    companion object {
        val VIEW_MODEL_START = DownloadLogMessageLambda(0)
        val INSTALL_FEATURE_START = DownloadLogMessageLambda(1)
        val INSTALL_REQUEST = DownloadLogMessageLambda(2)
        val INSTALL_FULLTEXT = DownloadLogMessageLambda(3)
    }
}
