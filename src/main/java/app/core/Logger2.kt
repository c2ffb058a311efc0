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
        errorEnabled = (logLevel >= 1)
        warnEnabled = (logLevel >= 2)
        debugEnabled = (logLevel >= 3)
        infoEnabled = (logLevel >= 4)
}

/**
 * Runs when the file's class is initialised, so the flags follow logLevel's initial value.
 */
internal val levelsInitialized: Unit = initLevels()

fun logInfo(tag: String, msg: () -> String) {
    val flag = infoEnabled
    if (flag) {
        val string = msg()
    }
}

fun logError(tag: String, t: Throwable, msg: () -> String) {
    val flag = errorEnabled
    if (flag) {
        Log.e(tag, msg(), t)
    }
}

fun logErrorLazy(tag: String, msg: () -> String) {
    val flag = errorEnabled
    if (flag) {
        Log.e(tag, msg())
    }
}

fun logException(e: Throwable) {
    val flag = errorEnabled
    if (flag) {
        Log.e("ExceptionUtils", e.message, e)
    }
}

fun logDebug(tag: String, msg: () -> Any?) {
    val flag = debugEnabled
    if (flag) {
        val string = msg() as String
    }
}

fun logSecurityWarning(msg: String?) {
    val flag = warnEnabled
    if (flag) {
        Log.w("IABUtil/Security", msg!!)
    }
}
