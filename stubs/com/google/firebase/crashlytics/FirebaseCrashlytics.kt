// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which no registry
// here serves. Nothing is sent: custom keys, log lines and recorded exceptions are kept in memory
// and written to the Android log.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    val customKeys: MutableMap<String, String> = LinkedHashMap()
    val logs: MutableList<String> = ArrayList()
    val recordedExceptions: MutableList<Throwable> = ArrayList()

    @Synchronized
    fun setCustomKey(key: String, value: String) {
        customKeys[key] = value
    }

    @Synchronized
    fun log(message: String) {
        logs.add(message)
        Log.i(TAG, message)
    }

    @Synchronized
    fun recordException(throwable: Throwable) {
        recordedExceptions.add(throwable)
        Log.w(TAG, "recordException", throwable)
    }

    companion object {
        private const val TAG = "Crashlytics"
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
