/*
 * Builds lazy log texts for the FTS start, install-end and open steps, each naming
 * AppDatabase.ftsName(). Kinds 0 to 2 pick fixed texts, and any other kind gives the close-failed
 * text.
 */
package app.backup

class FtsLifecycleMessage(
    private val database: AppDatabase,
    private val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return getMessage()
            1 -> return getMessage()
            2 -> return getMessage()
            else -> return getMessage()
        }
    }

    private fun getMessage(): Any? = when (kind) {
        0 -> "start initFTS - name: ${AppDatabase.ftsName()}"
        // This branch calls AppDatabase.listFiles on DB_PATH each time the message is invoked.
        1 -> "end installOrUpgradeFts  file:${database.DB_PATH}/${AppDatabase.ftsName()} all files: ${AppDatabase.listFiles(
            database, database.DB_PATH)}"
        2 -> "start openFTS - name:${AppDatabase.ftsName()}"
        else -> "openFTS - name:${AppDatabase.ftsName()}" +
                ",  m_fts?.close() failed" }
}
