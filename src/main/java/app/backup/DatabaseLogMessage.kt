package app.backup

import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import java.io.File

/**
 * The message is built only when invoke is called, including the directory listing. Any kindC
 * above 3, or a negative one, gives the FTS-not-found text.
 */
class DatabaseLogMessage(
    private val installerC: AppDatabase,
    private val kindC: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kindC) {
            0 -> return getMessage()
            1 -> return getMessage()
            2 -> return getMessage()
            3 -> return getMessage()
            else -> return getMessage()
        }
    }

    private fun getMessage(): Any? = when (kindC) {
        0 -> installerC.DB_PATH.absolutePath
        1 -> "copyFromZipFile FileHelper.clearDirectory - ${installerC.DB_PATH}"
        2 -> "needInstallFts ${File(installerC.DB_PATH, AppDatabase.ftsName()).exists()} || ${PreferencesHelper.isAdsDisabled(io.sentry.hints.j_2.e())}"
        3 -> "needInstallOrUpgradeBase not find file:${installerC.DB_PATH}/${AppDatabase.dbName} all files: ${AppDatabase.listFiles(
            installerC, installerC.DB_PATH)}"
        else -> "needInstallOrUpgradeFts not find file:${installerC.DB_PATH}/${AppDatabase.ftsName()} all files: ${AppDatabase.listFiles(
            installerC,
            installerC.DB_PATH
        )}"
    }
}
