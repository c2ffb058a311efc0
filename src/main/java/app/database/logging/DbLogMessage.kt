/*
 * Shared instances act as lambdas that return a fixed log string chosen by kind; kinds 0 to 4 name
 * database and full-text steps, and any other kind yields the progress text.
 */
package app.database.logging

class DbLogMessage(private val kind: Int) : () -> String {
    override fun invoke(): String = when (kind) {
        0 -> "start initDatabase"
        1 -> "start initFTS"
        2 -> "end initFTS"
        3 -> "start test database"
        4 -> "start db close"
        else -> "start notify 100%"
    }

    companion object {
        val initDatabaseLog = DbLogMessage(0)
        val initFtsLog = DbLogMessage(1)
        val endFtsLog = DbLogMessage(2)
        val testDatabaseLog = DbLogMessage(3)
        val closeDatabaseLog = DbLogMessage(4)
        val notifyProgressLog = DbLogMessage(5)
    }
}
