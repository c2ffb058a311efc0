/*
 * Routes broadcast intents to one of several owners, chosen by the `type` number given at
 * construction; `target` is cast to a different class in each mode. Mode 0 passes web events from
 * an intent to every listener of a WebEventRegistrar whose key matches, and on UNREGISTER removes
 * the registrar's receiver. Mode 1 turns airplane-mode and connectivity broadcasts into messages
 * on the Dispatcher's handler. Mode 2 finishes a VungleActivity on "stopAll", and any other mode
 * stops an AdContentView; other commands in both are passed to z1_2.g.
 */
package app.evleto

import adview.AdContentView
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.vungle.warren.ui.VungleActivity
import com.vungle.warren.z1_2
import dispatch.Dispatcher

/**
 * `target` must be of the class that `type` expects, or the first broadcast throws
 * ClassCastException.
 */
class CommandReceiver(val target: Any, val type: Int) : BroadcastReceiver() {

  /**
   * A Dispatcher alone always selects mode 1.
   */
  constructor(dispatcher: Dispatcher) : this(dispatcher, 1)

  override fun onReceive(context: Context, intent: Intent?) {
   when (type) {
    0 -> {
     val registrar = target as WebEventRegistrar
     // Without EXTRA_KEY the value is Int.MIN_VALUE, which matches only a registrar created with
     // that key; a null intent throws here.
     val commandKey = intent!!.getIntExtra("EXTRA_KEY", Int.MIN_VALUE)

     if (registrar.key == commandKey) {
      // This local shadows the `type` property; the branches compare it by identity, so a value
      // matching none of them is ignored.
      val type = intent.getSerializableExtra("EXTRA_TYPE")


      val listeners = registrar.listeners
      if (type === WebEventType.PROGRESS_CHANGED) {
       for (e in listeners) {
        // A listener of another class throws here, after earlier listeners in the list were
        // already notified.
        val listener = e as WebEventObject
        // The extra is read again for each listener, giving the same value every time.
        val progress = intent.getIntExtra("EXTRA_PROGRESS", 0)
          listener.onEventProgressChanged(progress)
          }
          } else if (type === WebEventType.RECEIVED_TITLE) {
          for (e in listeners) {
         val listener = e as WebEventObject
         val title = intent.getStringExtra("EXTRA_TITLE")
          listener.onEventReceivedTitle(title)
          }
          } else if (type === WebEventType.RECEIVED_TOUCH_ICON_URL) {
          for (e in listeners) {
         val listener = e as WebEventObject
         val url = intent.getStringExtra("EXTRA_URL")
         // An absent flag counts as false.
         val precomposed = intent.getBooleanExtra("EXTRA_PRECOMPOSED", false)
          listener.onEventReceivedTouchIconURL(url, precomposed)
          }
          } else if (type === WebEventType.PAGE_STARTED) {
          for (e in listeners) {
         val listener = e as WebEventObject
         val url = intent.getStringExtra("EXTRA_URL")
          listener.onEventPageStarted(url)
          }
          } else if (type === WebEventType.PAGE_FINISHED) {
          for (e in listeners) {
         val listener = e as WebEventObject
         val url = intent.getStringExtra("EXTRA_URL")
          listener.onEventPageFinished(url)
          }
          } else if (type === WebEventType.LOAD_RESOURCE) {
          for (e in listeners) {
         val listener = e as WebEventObject
         val url = intent.getStringExtra("EXTRA_URL")
          listener.onEventLoadResource(url)
          }
          } else if (type === WebEventType.PAGE_COMMIT_VISIBLE) {
          for (e in listeners) {
         val listener = e as WebEventObject
         val url = intent.getStringExtra("EXTRA_URL")
          listener.onEventPageCommitVisible(url)
          }
          } else if (type === WebEventType.DOWNLOADED_START) {
          for (e in listeners) {
         val listener = e as WebEventObject
         val url = intent.getStringExtra("EXTRA_URL")
         val userAgent = intent.getStringExtra("EXTRA_USER_AGENT")
         val contentDisposition = intent.getStringExtra("EXTRA_CONTENT_DISPOSITION")
         val mimetype = intent.getStringExtra("EXTRA_MIME_TYPE")
         // An absent length counts as 0.
         val contentLength = intent.getLongExtra("EXTRA_CONTENT_LENGTH", 0L)
          listener.onEventDownloadedStart(url, userAgent, contentDisposition, mimetype, contentLength)
          }
          } else if (type === WebEventType.UNREGISTER) {
          // After this, the registrar's listeners receive no further WEBVIEW_EVENT broadcasts.
          val receiver = registrar.receiver

          registrar.broadcastManager.unregisterReceiver(receiver)
          }
          }
          }


    1 -> {
     // Unlike the other modes, a null intent is ignored here.
     if (intent != null) {
      val action = intent.action
      // 10 and 9 are the dispatcher's airplane-mode and network-state message codes
      if (Intent.ACTION_AIRPLANE_MODE_CHANGED == action) {
       // Nothing is sent without a "state" extra; otherwise the boolean becomes arg1, e.g.
       // airplane mode on gives obtainMessage(10, 1, 0).
       if (intent.hasExtra("state")) {
        val handler = (target as Dispatcher).handler
        handler.sendMessage(handler.obtainMessage(10, if (intent.getBooleanExtra("state", false)) 1 else 0, 0))
       }
      } else if ("android.net.conn.CONNECTIVITY_CHANGE" == action) {
        // activeNetworkInfo can be null when no network is active, and it is sent as the message
        // object unchanged.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val handler = (target as Dispatcher).handler
        handler.sendMessage(handler.obtainMessage(9, cm.activeNetworkInfo))
      }
     }
    }


   2 -> {
     val command = intent!!.getStringExtra("command")
     // The match is case-sensitive here, so "STOPALL" is logged as invalid in mode 2 but stops the
     // ad in the branch below.
     if ("stopAll" != command) {
      z1_2.g("VungleActivity#connectBroadcastReceiver", String.format("Receiving Invalid Broadcast: %1\$s", command))
     } else{
       (target as VungleActivity).finish()
     }
   }

   else -> {
          // Any mode other than 0, 1 or 2 lands here.
          val command = intent!!.getStringExtra("command")
    if ("stopAll".equals(command, ignoreCase = true)) {
     (target as AdContentView).stopAd(false)
    } else {
     z1_2.g(AdContentView::class.java.simpleName.plus("#onAttachedToWindow"), String.format("Receiving Invalid Broadcast: %1\$s", command))
    }
     }
    }
  }
}
