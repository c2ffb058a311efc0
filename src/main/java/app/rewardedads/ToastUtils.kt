/*
 * Shows a toast for a message or a throwable. A null message shows an empty toast. showError uses
 * ErrorReporter.messageOf, so a throwable with no message shows its class name.
 */
package app.rewardedads

import android.content.Context
import android.widget.Toast
import app.reporting.ErrorReporter

/**
 * Short toasts for messages and errors.
 */
object ToastUtils {
    @JvmStatic
    fun show(context: Context, message: String?) {
        Toast.makeText(context, message ?: "", Toast.LENGTH_LONG).show()
    }

    @JvmStatic
    fun showError(context: Context, t: Throwable) = show(context, ErrorReporter.messageOf(t))
}
