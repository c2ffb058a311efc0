/*
 * Every reporting entry point ends in report. report writes the error to the log at error level,
 * adds the message to Crashlytics as a log line, and records the throwable. messageOf and
 * getStoreUrl are helpers that other classes reuse for error texts and for the store link.
 */
package app.reporting

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Reports caught errors: writes them to the log and records them with Crashlytics. The other
 * ErrorReporter classes hand on to this one.
 */
object ErrorReporter {
    private const val TAG = "ErrorReporter"

    @JvmStatic
    fun report(message: String?, t: Throwable) {
        Log.e(TAG, message ?: "", t)
        val crashlytics = FirebaseCrashlytics.getInstance()
        // A null message adds no Crashlytics log line, but the exception is still recorded.
        if (message != null) crashlytics.log(message)
        crashlytics.recordException(t)
    }

    /**
     * These four names all reach report, and two of them pass no message.
     */
    @JvmStatic fun report(t: Throwable) = report(null, t)
    @JvmStatic fun logException(message: String?, t: Throwable) = report(message, t)
    @JvmStatic fun reportError(message: String?, t: Throwable) = report(message, t)
    @JvmStatic fun reportException(t: Throwable) = report(null, t)

    /** The throwable's message, or its class name when it has none. */
    @JvmStatic
    fun messageOf(t: Throwable): String = t.message ?: t.javaClass.simpleName

    /** The Play Store page of this app. */
    @JvmStatic
    fun getStoreUrl(context: Context): String =
        "https://play.google.com/store/apps/details?id=" + context.packageName
}
