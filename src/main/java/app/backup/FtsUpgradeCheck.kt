/*
 * Decides on a full-text upgrade: an existing fts file needs one below version 12, and a missing
 * file only when preferences mark full-text search active.
 */
package app.backup

import app.core.AppLog
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import java.io.File

class FtsUpgradeCheck(private val db: AppDatabase) {
    suspend fun check(): Boolean {
        AppLog.logInfo("RefContentDBHelper") { "isUpgradeFTS" }
        return File(db.dbPath, AppDatabase.ftsDbFileName()).let { file ->
            if (file.exists()) {
                db.ftsVersion < 12
            } else {
                PreferencesHelper.isFulltextSearchActive()
            }
        }
    }
}
