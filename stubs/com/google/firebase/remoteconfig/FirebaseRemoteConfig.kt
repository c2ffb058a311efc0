// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry
// here serves. There is no server: the values are the defaults the app sets, a fetch activates
// nothing new (the task reports false, "not updated"), and a test may put remote values with
// setRemoteValuesForTest, which the next fetchAndActivate activates.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {

    private val defaults = HashMap<String, Any?>()
    private val active = HashMap<String, Any?>()
    private var pending: Map<String, Any?>? = null

    /** There is no fetch to time out. */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> = Tasks.forResult(null)

    @Synchronized
    fun setDefaultsAsync(defaults: Map<String, Any?>): Task<Void?> {
        this.defaults.clear()
        this.defaults.putAll(defaults)
        return Tasks.forResult(null)
    }

    /** Activates remote values a test has put; otherwise nothing changes and the result is false. */
    @Synchronized
    fun fetchAndActivate(): Task<Boolean> {
        val values = pending ?: return Tasks.forResult(false)
        pending = null
        // Merges, so keys of an earlier batch stay; the SDK's activation replaces the whole active
        // set.
        active.putAll(values)
        return Tasks.forResult(true)
    }

    /** For tests only: values the next fetchAndActivate activates, as if fetched. */
    @Synchronized
    fun setRemoteValuesForTest(values: Map<String, Any?>) {
        pending = HashMap(values)
    }

    @Synchronized
    private fun value(key: String): Any? = if (active.containsKey(key)) active[key] else defaults[key]

    fun getString(key: String): String = value(key)?.toString() ?: ""

    fun getLong(key: String): Long = when (val v = value(key)) {
        is Number -> v.toLong()
        is String -> v.trim().toLongOrNull() ?: 0L
        else -> 0L
    }

    /**
     * Only true (any case) and 1 count as true here; the SDK also takes yes, on, t and y.
     */
    fun getBoolean(key: String): Boolean = when (val v = value(key)) {
        is Boolean -> v
        is String -> v.trim().equals("true", true) || v.trim() == "1"
        else -> false
    }

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
