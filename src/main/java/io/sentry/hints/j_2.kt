package io.sentry.hints

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.sylerel.medical.app.application.MyApplication

/**
 * The app's service locator: d() is the application object (config, database provider, restart),
 * e() the application context, i(msg) shows a message.
 */
class j_2 {
    companion object {
        @JvmStatic
        fun d(): MyApplication = MyApplication.instance

        @JvmStatic
        fun e(): Context = MyApplication.appContext

        /** Touches the application object, so it fails early when the app is not created yet. */
        @JvmStatic
        fun h(): MyApplication = d()

        /** Shows msg as a long toast on the main thread. */
        @JvmStatic
        fun i(msg: String?) {
            Handler(Looper.getMainLooper()).post { Toast.makeText(e(), msg ?: "", Toast.LENGTH_LONG).show() }
        }
    }
}
