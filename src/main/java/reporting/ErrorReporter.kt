package reporting

/**
 * Reports a caught error through app.reporting.ErrorReporter.
 */
object ErrorReporter {
    @JvmStatic fun report(message: String?, t: Throwable) = app.reporting.ErrorReporter.report(message, t)
    @JvmStatic fun report(t: Throwable) = app.reporting.ErrorReporter.report(null, t)
    @JvmStatic fun messageOf(t: Throwable): String = app.reporting.ErrorReporter.messageOf(t)
}
