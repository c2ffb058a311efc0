/*
 * Drives the splash screen from split-install session updates: download and install stages become
 * percentage progress on the owner activity, a finished install or a cancel with the language
 * already present leads to the owner's unzip step, failures surface as toasts, and confirmation
 * requests open the Play dialog. State flows one way from the session to the owner; the listener
 * keeps no state of its own.
 */
package app.language.install

import android.content.IntentSender

import app.core.AppLog
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.sylerel.medical.app.data.models.StaticData
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

class LanguageInstallListener(val owner: SplashActivity) : SplitInstallStateUpdatedListener {
    override fun onStateUpdate(_state: SplitInstallSessionState) {
        // Falls back to the stored app language when the session names no languages, e.g. a
        // session with only modules.
        var base = StaticData.lang
        if (_state.languages().isNotEmpty()) {
            base = _state.languages()[0]
        }
        AppLog.logDebug("SplitMsg", StateUpdateLogMessage(base, _state))
        when (_state.status()) {
            SplitInstallSessionStatus.DOWNLOADING -> {
                val totalBytes = _state.totalBytesToDownload()
                val progress = _state.bytesDownloaded()
                // Skips the update until the total is known; otherwise 5 MB of 20 MB gives 0.25 *
                // 100 = 25 percent.
                if (totalBytes > 0) {
                    val message = owner.getString(R.string.load_lang_resources)
                    owner.updateProgress(
                        (progress.toDouble() / totalBytes * 100).toInt(),
                        message
                    )
                }
            }

            SplitInstallSessionStatus.INSTALLED -> {
                owner.startUnzip(base)
            }

            SplitInstallSessionStatus.FAILED -> {
                if (_state.errorCode() == SplitInstallErrorCode.NETWORK_ERROR) {
                    owner.showToast("To download resources you need to enable Internet.")
                } else {
                    val errMsg = "Error  instaling lang: " + _state.errorCode()
                    owner.showToast(errMsg)
                }
            }

            SplitInstallSessionStatus.CANCELED -> {
                // A cancel still continues when the stored language is already installed, reusing
                // the existing resources.
                if (owner.manager.installedLanguages.contains(StaticData.lang)) {
                    owner.startUnzip(StaticData.lang)
                } else {
                    val errMsg =
                        "To run the program you need to download resources. Reopen the program to download resources."
                    owner.showToast(errMsg)
                }
            }

            SplitInstallSessionStatus.CANCELING -> {
            }

            SplitInstallSessionStatus.DOWNLOADED -> {
            }

            SplitInstallSessionStatus.INSTALLING -> {
                val totalBytes = _state.totalBytesToDownload()
                val progress = _state.bytesDownloaded()
                // Holds a percentage, not a byte count, computed as in the downloading branch but
                // without the zero check.
                val bytesDownloaded = (progress.toDouble() / totalBytes * 100).toInt()
                val message = owner.getString(R.string.installing_lang_resources)
                owner.updateProgress(bytesDownloaded, message)
            }

            SplitInstallSessionStatus.PENDING -> {
            }

            SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> try {
                // The dialog result is delivered to the owner activity under its
                // installRequestCode.
                owner.manager.startConfirmationDialogForResult(
                    _state,
                    owner,
                    owner.installRequestCode
                )
            } catch (exception: IntentSender.SendIntentException) {
                owner.showIntentError(exception)
            }

            SplitInstallSessionStatus.UNKNOWN -> {
            }
        }
    }
}
