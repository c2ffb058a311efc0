/*
 * Creates the reminder notification channel step by step. create() makes it with default
 * importance, and applyOptions() and applyExtras() then switch on vibration, lights and the
 * launcher badge on that same object. Android fixes these settings once a channel is registered
 * with NotificationManager, so both apply calls must come before registration.
 */
package Q

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Builds the reminder notification channel (API 26+ only; the caller checks the version).
 */
@RequiresApi(Build.VERSION_CODES.O)
object ChannelFactory {
    /** A channel of default importance: the reminder makes a sound but does not pop up. */
    fun create(id: String, name: String): NotificationChannel =
        NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT)

    /** Reminders vibrate and light the LED where the device has one. */
    fun applyOptions(channel: NotificationChannel) {
        channel.enableVibration(true)
        channel.enableLights(true)
    }

    /** Reminders show a badge on the launcher icon. */
    fun applyExtras(channel: NotificationChannel) {
        channel.setShowBadge(true)
    }
}
