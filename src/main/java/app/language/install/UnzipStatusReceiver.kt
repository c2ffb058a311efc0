/*
 * Turns unzip status broadcasts into splash screen updates. Status 1 shows progress and the step
 * text, status 2 marks the unzip finished and lets the activity navigate if the animation is also
 * done, and status 3 shows the error dialog. Any other status, including a missing one read as 0,
 * is ignored.
 */
package app.language.install

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.View

import app.core.AppLog

class UnzipStatusReceiver(private val activity: SplashActivity) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        AppLog.logInfo("UNZIP", ClearLanguagesLogMessage.ON_RECEIVE)
        val processStatus = intent.extras!!.getInt("process_status")
        val progress = intent.extras!!.getInt("progress")
        val step = intent.extras!!.getString("step")
        val message = intent.extras!!.getString("message")
        when (processStatus) {
            1 -> {
                activity.progressView!!.visibility = View.VISIBLE
                activity.progressView!!.setProgress(progress)
                activity.messageView!!.visibility = View.VISIBLE
                // During progress the step extra is shown, not message; message is used only for
                // the error dialog.
                activity.messageView!!.text = step
            }

            2 -> {
                activity.unzipFinished = true
                activity.finishIfReady()
            }

            3 -> {
                // The unzip is not marked finished, so the splash stays on the error dialog.
                SplashActivity.showErrorDialog(activity, message)
            }
        }
    }
}
