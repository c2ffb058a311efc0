/*
 * Forwards error reporting and message lookup to the reporting classes, and converts dp to pixels.
 * For example, 3dp at density 1.5 is 4.5px, which truncates to 4.
 */
package app.util

import android.content.Context
import android.util.TypedValue

/**
 * Error reporting and error texts under the package some screens import; reports go to
 * app.reporting.ErrorReporter.
 */
object ErrorReporter {
    /**
     * Reaches Log and Crashlytics through app.reporting.ErrorReporter.report.
     */
    @JvmStatic fun report(message: String?, t: Throwable) = app.reporting.ErrorReporter.report(message, t)
    @JvmStatic fun getMessage(t: Throwable): String = app.reporting.ErrorReporter.messageOf(t)
    @JvmStatic fun describe(t: Throwable): String = app.errors.ErrorReporter.describe(t)

    /** dp to px with the context's display density, truncated. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
}
