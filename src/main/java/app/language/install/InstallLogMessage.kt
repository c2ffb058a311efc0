/*
 * Supplies four shared lazy log texts for the install flow, chosen by a private kind code; code 3
 * gives the recreate text.
 */
package app.language.install

import app.core.FeatureNames


class InstallLogMessage private constructor(private val kind: Int) : Function0<String> {
    override fun invoke(): String {
        return when (kind) {
            // Built on each invoke, so it shows the full-text module name current at logging time.
            0 -> "loadAndSwitchLanguage requestBuilder.addModule lang=${FeatureNames.getFtsName()}"
            1 -> "manager.startInstall(request)"
            2 -> "unable start UnzipAndCopyDatabaseService.startUnzip"
            else -> "recreate"
        }
    }

    companion object {
        val ADD_MODULE = InstallLogMessage(0)
        val START_INSTALL = InstallLogMessage(1)
        val START_UNZIP_FAILED = InstallLogMessage(2)
        val ACTIVITY_RECREATED = InstallLogMessage(3)
    }
}
