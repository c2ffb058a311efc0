/*
 * Holds a key and a listener list, and on construction registers a mode-0 CommandReceiver for
 * local "WEBVIEW_EVENT" broadcasts, which it can later unregister.
 */
package app.evleto

import android.content.Context
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class WebEventRegistrar(context: Context, val key: Int, val listeners: List<Any>) {

    val broadcastManager: LocalBroadcastManager = LocalBroadcastManager.getInstance(context)
    val receiver: CommandReceiver = CommandReceiver(this, 0)

    init {
        broadcastManager.registerReceiver(this.receiver, IntentFilter("WEBVIEW_EVENT"))
    }
}
