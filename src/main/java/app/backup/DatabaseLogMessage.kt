/*
 * Builds a log message as a Function0. The text is made only when invoke runs, and every branch of
 * invoke defers to getMessage. That method picks one of five texts about DB_PATH, the FTS file or
 * PreferencesHelper.isAdsDisabled.
 */
package app.backup

import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import java.io.File

/**
 * The message is built only when invoke is called, including the directory listing. Any kind
 * above 3, or a negative one, gives the FTS-not-found text.
 */
class DatabaseLogMessage(
    private val database: AppDatabase,
    private val kind: Int,
) : Function0<Any?> {
    /**
     * Each branch, including else, returns the same getMessage result, so kind alone decides the
     * text.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> return getMessage()
            1 -> return getMessage()
            2 -> return getMessage()
            3 -> return getMessage()
            else -> return getMessage()
        }
    }

    private fun getMessage(): Any? = when (kind) {
        0 -> database.DB_PATH.absolutePath
        1 -> "copyFromZipFile FileHelper.clearDirectory - ${database.DB_PATH}"
        // The FTS file check and the preference read happen on every invoke, so two calls can
        // report different values.
        2 -> "needInstallFts ${File(database.DB_PATH, AppDatabase.ftsName()).exists()} || ${PreferencesHelper.isAdsDisabled(io.sentry.hints.AppServices.context())}"
        3 -> "needInstallOrUpgradeBase not find file:${database.DB_PATH}/${AppDatabase.dbName} all files: ${AppDatabase.listFiles(
            database, database.DB_PATH)}"
        else -> "needInstallOrUpgradeFts not find file:${database.DB_PATH}/${AppDatabase.ftsName()} all files: ${AppDatabase.listFiles(
            database,
            database.DB_PATH
        )}"
    }
}
