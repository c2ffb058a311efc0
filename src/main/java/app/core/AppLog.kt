/*
 * Gates Android logging behind four on/off flags derived from one numeric level, and offers the
 * same functions on an AppLog object for callers that use a qualified name. Messages are passed as
 * lambdas and built only when their flag is on, so a disabled level costs just the flag check.
 * initLevels turns the level into flags once when the file loads, and again only when it is
 * called.
 */
package app.core

import android.util.Log

/**
 * Level 5 enables all four flags; every level below 1 disables them all.
 */
var logLevel: Int = 5

var errorEnabled: Boolean = false

var warnEnabled: Boolean = false

var debugEnabled: Boolean = false

var infoEnabled: Boolean = false

/**
 * Changing logLevel later has no effect until this is called again.
 */
fun initLevels() {
        // Each flag needs the level at or above its threshold: level 3 turns error, warn and debug
        // on and info off, and level 0 turns all four off.
        errorEnabled = (logLevel >= 1)
        warnEnabled = (logLevel >= 2)
        debugEnabled = (logLevel >= 3)
        infoEnabled = (logLevel >= 4)
}

/**
 * Runs when the file's class is initialised, so the flags follow logLevel's initial value.
 */
internal val levelsInitialized: Unit = initLevels()

fun logInfo(tag: String, msg: () -> Any?) {
    if (infoEnabled) {
        // The message is built only here, and toString turns a null result into the text "null".
        val string = msg().toString()
        Log.i(tag, string)
    }
}

fun logError(tag: String, t: Throwable, msg: () -> String) {
    if (errorEnabled) {
        Log.e(tag, msg(), t)
    }
}

fun logErrorLazy(tag: String, msg: () -> String) {
    if (errorEnabled) {
        Log.e(tag, msg())
    }
}

fun logException(e: Throwable) {
    if (errorEnabled) {
        // Logged under the fixed tag ExceptionUtils, with the exception's own message as the text.
        Log.e("ExceptionUtils", e.message, e)
    }
}

fun logDebug(tag: String, msg: () -> Any?) {
    if (debugEnabled) {
        val string = msg().toString()
        Log.d(tag, string)
    }
}

fun logSecurityWarning(msg: String?) {
    if (warnEnabled) {
        // With warnings on, a null msg throws NullPointerException here; with warnings off it is
        // ignored.
        Log.w("IABUtil/Security", msg!!)
    }
}

/**
 * Object form of the functions above, for callers that write AppLog.logInfo(...), AppLog.log(...)
 * and so on. Each member hands on to the top-level function.
 */
object AppLog {
    @JvmStatic
    var logLevel: Int
        get() = app.core.logLevel
        set(value) { app.core.logLevel = value }

    @JvmStatic fun initLevels() = app.core.initLevels()
    @JvmStatic fun logInfo(tag: String, msg: () -> Any?) = app.core.logInfo(tag, msg)
    @JvmStatic fun log(tag: String, msg: () -> Any?) = app.core.logInfo(tag, msg)
    @JvmStatic fun logLazy(tag: String, msg: () -> Any?) = app.core.logInfo(tag, msg)
    @JvmStatic fun logDebug(tag: String, msg: () -> Any?) = app.core.logDebug(tag, msg)
    @JvmStatic fun debug(tag: String, msg: () -> Any?) = app.core.logDebug(tag, msg)
    /**
     * The Any? message becomes text first, because the top-level function takes only a String;
     * loge, error and logExceptionLazy all come here.
     */
    @JvmStatic fun logError(tag: String, t: Throwable, msg: () -> Any?) = app.core.logError(tag, t) { msg().toString() }
    @JvmStatic fun loge(tag: String, t: Throwable, msg: () -> Any?) = logError(tag, t, msg)
    @JvmStatic fun error(tag: String, t: Throwable, msg: () -> Any?) = logError(tag, t, msg)
    @JvmStatic fun logExceptionLazy(tag: String, t: Throwable, msg: () -> Any?) = logError(tag, t, msg)
    @JvmStatic fun logErrorLazy(tag: String, msg: () -> Any?) = app.core.logErrorLazy(tag) { msg().toString() }
    @JvmStatic fun logException(e: Throwable) = app.core.logException(e)
}
