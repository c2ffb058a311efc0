package io.sentry.hints

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.sylerel.medical.app.application.MyApplication

/**
 * The app's service locator: application() is the application object (config, database provider,
 * restart), context() the application context, showLongToast(msg) shows a message.
 */
class AppServices {
    companion object {
        @JvmStatic
        fun application(): MyApplication = MyApplication.instance

        @JvmStatic
        fun context(): Context = MyApplication.appContext

        /** Touches the application object, so it fails early when the app is not created yet. */
        @JvmStatic
        fun ensureApplication(): MyApplication = application()

        /** Shows msg as a long toast on the main thread. */
        @JvmStatic
        fun showLongToast(msg: String?) {
            Handler(Looper.getMainLooper()).post { Toast.makeText(context(), msg ?: "", Toast.LENGTH_LONG).show() }
        }
    }
}
