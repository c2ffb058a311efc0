/*
 * A lambda that builds the unzip-start log line, including the fulltext flag.
 */
package app.database.logging

class UnzipStartLog(private val withExternalFulltextSearch: Boolean) : () -> String {
    override fun invoke(): String = "handleActionUnzip start withExternalFulltextSearch: $withExternalFulltextSearch"
}
