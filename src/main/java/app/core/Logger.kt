/*
 * Gives short names for logging: d checks the debug flag, e and logError reach AppLog.logError
 * with the throwable, and logInfo checks the info flag.
 */
package app.core

/**
 * Short-form logger: d = debug, e = error; hands on to the functions in AppLog.kt.
 */
object Logger {
    @JvmStatic fun d(tag: String, msg: () -> Any?) = logDebug(tag, msg)
    @JvmStatic fun e(tag: String, t: Throwable, msg: () -> Any?) = AppLog.logError(tag, t, msg)
    @JvmStatic fun logInfo(tag: String, msg: () -> Any?) = app.core.logInfo(tag, msg)
    @JvmStatic fun logError(tag: String, t: Throwable, msg: () -> Any?) = AppLog.logError(tag, t, msg)
}
