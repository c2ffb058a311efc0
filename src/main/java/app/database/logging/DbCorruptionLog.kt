/*
 * Supplies one of two fixed log strings as a lambda: the corruption text for kind 0, the
 * catch-error text for any other kind.
 */
package app.database.logging

class DbCorruptionLog(private val kind: Int) : () -> String {
    override fun invoke(): String = when (kind) {
        0 -> "TestDataBase Database Corruption"
        else -> "catch error"
    }

    companion object {
        val corruptionLog = DbCorruptionLog(0)
        val catchErrorLog = DbCorruptionLog(1)
    }
}
