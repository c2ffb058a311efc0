package l7

/**
 * Reports a caught error through app.reporting.ErrorReporter.
 */
object ErrorReporter {
    @JvmStatic fun logThrowable(t: Throwable) = app.reporting.ErrorReporter.report(null, t)
}
