package session

import android.app.Application

/**
 * The app's ad session: built on first use by MyApplication and destroyed before a restart, so
 * the restarted app starts a new one.
 */
class AdSession(val application: Application) {

    val startedAt: Long = System.currentTimeMillis()

    @Volatile
    var isDestroyed: Boolean = false
        private set

    fun destroy() {
        isDestroyed = true
    }
}
