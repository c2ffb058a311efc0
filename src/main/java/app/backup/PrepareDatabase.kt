package app.backup

/**
 * True when the full-text database is missing or older than the version the app needs.
 */
suspend fun prepareDatabase(db: AppDatabase): Boolean = FtsVersionCheck(db).check()
