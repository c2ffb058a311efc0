/*
 * Forwards reports and messages to app.reporting.ErrorReporter and builds short exception
 * descriptions locally.
 */
package app.errors

/**
 * Error reporting and error texts for the data and splash code; reports go to
 * app.reporting.ErrorReporter.
 */
object ErrorReporter {
    @JvmStatic fun report(message: String?, t: Throwable) = app.reporting.ErrorReporter.report(message, t)
    @JvmStatic fun getMessage(t: Throwable): String = app.reporting.ErrorReporter.messageOf(t)
    /**
     * An IllegalStateException with a null message gives "IllegalStateException: ", with the colon
     * kept.
     */
    @JvmStatic fun describe(t: Throwable): String = exceptionName(t) + ": " + exceptionMessage(t)
    @JvmStatic fun exceptionName(t: Throwable): String = t.javaClass.simpleName
    @JvmStatic fun exceptionMessage(t: Throwable): String = t.message ?: ""
}
