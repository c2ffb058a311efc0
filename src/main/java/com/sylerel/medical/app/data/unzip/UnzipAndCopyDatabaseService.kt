/*
 * Unpacks the bundled database, and optionally the fulltext one, on the IntentService worker
 * thread. It then runs an integrity check on each and broadcasts one final status. Only intents
 * with ACTION_START_UNZIP are handled, and the withFulltextSearch extra decides whether the
 * fulltext unpack and check run. The service passes itself to the unpack methods as their
 * StatusListener. sendStatus sends progress, status code, step and message as a broadcast limited
 * to this package.
 */
package com.sylerel.medical.app.data.unzip

import android.app.IntentService
import android.content.Intent
import android.database.sqlite.SQLiteException
import app.backup.AppDatabase
import app.core.AppLog
import app.database.logging.DbCorruptionLog
import app.database.logging.DbLogMessage
import app.database.logging.StatusListener
import app.database.logging.UnzipStartLog
import io.sentry.hints.AppServices

class UnzipAndCopyDatabaseService : IntentService(UNZIP_NAME), StatusListener {

    override fun sendStatus(
        progress: Int,
        processStatus: Int,
        step: String?,
        statusMessage: String?
    ) {
        // Receivers read the keys progress, process_status, step and message from this intent.
        val intent = Intent(ACTION_STATUS)
        intent.putExtra("progress", progress)
        intent.putExtra("process_status", processStatus)
        intent.putExtra("step", step)
        intent.putExtra("message", statusMessage)
        // Limits delivery to receivers inside this app's package.
        intent.setPackage(AppServices.context().packageName)
        sendBroadcast(intent)
    }

    override fun onHandleIntent(intent: Intent?) {
        // A null intent or any other action does nothing and sends no status.
        if (intent != null && ACTION_START_UNZIP == intent.action) {
            val withFulltextSearch = intent.getBooleanExtra(EXTRA_WITH_FULLTEXT, false)
            AppLog.logDebug(UNZIP_CONTEXT, UnzipStartLog(withFulltextSearch))
            val database = AppServices.application().databaseProvider.get() as AppDatabase
            // Empty means success. It is set by the SQLiteException handler of the check below and
            // by the unpack failure handler, and a non-empty value selects STATUS_ERROR.
            var correctState = ""
            try {
                AppLog.logDebug(UNZIP_CONTEXT, DbLogMessage.initDatabaseLog)
                database.unpackDatabase(this)
                AppLog.logDebug(UNZIP_CONTEXT, DbLogMessage.initFtsLog)
                if (withFulltextSearch)
                    database.unpackFulltextDatabase(this)
                AppLog.logDebug(UNZIP_CONTEXT, DbLogMessage.endFtsLog)
                AppLog.logDebug(UNZIP_CONTEXT, DbLogMessage.testDatabaseLog)
                try {
                    database.openDatabase()
                    val db = database.database!!
                    // A failed check is raised as SQLiteException so the inner catch records the
                    // error, and the code then moves on to closing.
                    if (!db.isDatabaseIntegrityOk()) throw SQLiteException("integrity check failed")
                    if (withFulltextSearch) {
                        database.openFulltextDatabase()
                        // A null fulltextDatabase does not equal false, so it passes this check.
                        if (database.fulltextDatabase?.isDatabaseIntegrityOk() == false) throw SQLiteException("fts integrity check failed")
                    }
                    database.closeDatabases()
                } catch (corruptionException: SQLiteException) {
                    AppLog.logError(UNZIP_CONTEXT, corruptionException, DbCorruptionLog.corruptionLog)
                    correctState = resources.getString(com.soft24hours.encyclopedia.molecular.biology.free.offline.R.string.err_unpack_db)
                }
                AppLog.logDebug(UNZIP_CONTEXT, DbLogMessage.closeDatabaseLog)
                // Reached whether the check passed or failed, so databases opened before a
                // corruption error still get closed.
                database.closeDatabases()
            } catch (e: Throwable) {
                // Catches any failure from unpacking or logging, including Errors, so a status
                // broadcast is still sent.
                AppLog.logError(UNZIP_CONTEXT, e, DbCorruptionLog.catchErrorLog)
                correctState = resources.getString(com.soft24hours.encyclopedia.molecular.biology.free.offline.R.string.err_unpack_db)
            }
            AppLog.logDebug(UNZIP_CONTEXT, DbLogMessage.notifyProgressLog)
            // Progress is always 100 here. STATUS_ERROR is chosen exactly when correctState holds
            // a message, and that message goes out with it.
            this.sendStatus(100, if (correctState != "") STATUS_ERROR else STATUS_SUCCESS, "", correctState)
        }
    }

    companion object {
        const val defaultStatus = 0

        private const val UNZIP_NAME = "UnzipAndCopyDatabaseService"
        private const val UNZIP_CONTEXT = "UNZIP"
        private const val ACTION_STATUS = "com.sylerel.medical.app.data.unzip.action.STATUS"
        private const val ACTION_START_UNZIP =
            "com.sylerel.medical.app.data.unzip.action.ACTION_START_UNZIP"
        private const val EXTRA_WITH_FULLTEXT = "withFulltextSearch"
        /**
         * Values sent as process_status; receivers compare against these codes.
         */
        private const val STATUS_SUCCESS = 2
        private const val STATUS_ERROR = 3
    }
}
