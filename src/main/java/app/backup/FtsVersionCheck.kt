/*
 * Returns true when the fts database file is missing or its recorded fts version is below 12. Only
 * the missing case logs.
 */
package app.backup

import app.core.AppLog
import java.io.File

class FtsVersionCheck(private val db: AppDatabase) {
    suspend fun check(): Boolean {
        return File(db.dbPath, AppDatabase.ftsDbFileName()).let { file ->
            if (file.exists()) {
                db.ftsVersion < 12
            } else {
                AppLog.logInfo("RefContentDBHelper") { "isVersionFTS" }
                true
            }
        }
    }
}
