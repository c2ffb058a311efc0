/*
 * Lazily builds a log string: kind 0 gives a database version line, any other kind a referrer
 * setup line.
 */
package app.backup

internal class DbVersionMessage(private val code: Int, private val kind: Int) : () -> String {
    override fun invoke(): String {
        return when (kind) {
            0 -> "dbVersion = $code, DATABASE_VERSION=12"
            else -> "onInstallReferrerSetupFinished $code"
        }
    }
}
