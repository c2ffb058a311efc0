package app.core.util

/**
 * The same logger as app.core.Logger2, under the package some files import.
 */
object Logger2 {
    @JvmStatic fun logInfo(tag: String, msg: () -> Any?) = app.core.logInfo(tag, msg)
    @JvmStatic fun logError(tag: String, t: Throwable, msg: () -> Any?) = app.core.Logger2.logError(tag, t, msg)
}
