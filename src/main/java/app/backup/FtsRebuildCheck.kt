/*
 * Reports a rebuild as needed when the main database file is missing or its recorded version is
 * below 12.
 */
package app.backup

import app.core.AppLog
import java.io.File

class FtsRebuildCheck(private val db: AppDatabase) {
    suspend fun check(): Boolean {
        return File(db.dbPath, AppDatabase.dbFileName()).let { file ->
            if (file.exists()) {
                db.currentVersion < 12
            } else {
                AppLog.logInfo("RefContentDBHelper") { "isToRebuildFTS" }
                true
            }
        }
    }
}
