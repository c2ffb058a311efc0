package com.sylerel.medical.app.utils

import app.core.Logger2

/**
 * Short logger of the reminder code: d(caller) notes that the caller's step ran; e logs a failure.
 */
object Log {
    fun d(caller: Any) {
        Logger2.logDebug(caller.javaClass.simpleName) { "${caller.javaClass.simpleName}: ${Throwable().stackTrace.getOrNull(1)?.methodName}" }
    }

    fun e(tag: String, t: Throwable? = null, msg: () -> String) {
        if (t != null) Logger2.logError(tag, t, msg) else Logger2.logErrorLazy(tag, msg)
    }
}
