package app.logging

/**
 * Reports a caught error through app.reporting.ErrorReporter.
 */
object ErrorReporter {
    @JvmStatic fun report(message: String?, t: Throwable) = app.reporting.ErrorReporter.report(message, t)
}
