package com.sylerel.medical.app.utils

import app.core.AppLog

/**
 * Short logger of the reminder code: d(caller) notes that the caller's step ran; e logs a failure.
 */
object Log {
    fun d(caller: Any) {
        AppLog.logDebug(caller.javaClass.simpleName) { "${caller.javaClass.simpleName}: ${Throwable().stackTrace.getOrNull(1)?.methodName}" }
    }

    fun e(tag: String, t: Throwable? = null, msg: () -> String) {
        if (t != null) AppLog.logError(tag, t, msg) else AppLog.logErrorLazy(tag, msg)
    }
}
