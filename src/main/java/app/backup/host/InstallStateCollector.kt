/*
 * Flow collector that turns split-install session updates into values for a downstream collector
 * and emits exactly one value per update. Only updates whose session id equals the view model's
 * installSessionId produce events; other sessions and unhandled statuses emit Unit. An installed
 * status starts data initialization in the view model's scope.
 */
package app.backup.host

import androidx.lifecycle.viewModelScope
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import app.core.AppLog
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class InstallStateCollector(
    private val delegate: FlowCollector<Any?>,
    private val viewModel: MainScreenViewModel
) : FlowCollector<SplitInstallSessionState> {
    override suspend fun emit(value: SplitInstallSessionState) {
        val state = value
        AppLog.logInfo(viewModel.tag) { "Install status changed: ${state.status()}" }
        // Только обновления ожидаемой сессии превращаются в события, остальные дают Unit
        val sessionState = state.takeIf { it.sessionId() == viewModel.installSessionId }
        val result = sessionState?.let {
            when (state.status()) {
                SplitInstallSessionStatus.DOWNLOADING -> {
                    val totalBytes = state.totalBytesToDownload().toDouble().roundToInt()
                    val progress = state.bytesDownloaded().toDouble().roundToInt()
                    // Download fills only the first half of the bar: 50 of 200 bytes gives 0.25,
                    // and an unknown total of 0 gives 0.
                    val halfProgress = if (totalBytes > 0) progress.toFloat() / totalBytes * 0.5f else 0.0f
                    AppLog.logInfo(viewModel.tag) {
                        "Download progress: total=$totalBytes, downloaded=$progress"
                    }
                    DownloadProgressEvent(halfProgress)
                }

                SplitInstallSessionStatus.INSTALLED -> {
                    AppLog.logInfo(viewModel.tag) { "Module installed successfully" }
                    // Launched rather than awaited so emit returns at once; the value passed
                    // downstream is Unit.
                    viewModel.viewModelScope.launch {
                        viewModel.initializeData()
                    }
                    Unit
                }

                SplitInstallSessionStatus.FAILED -> {
                    AppLog.logInfo(viewModel.tag) {
                        "Install failed with code: ${state.errorCode()}"
                    }
                    // The view model turns the error code into the message text.
                    DownloadFeatureError(viewModel.installErrorMessage(state.errorCode()))
                }

                SplitInstallSessionStatus.CANCELED -> {
                    AppLog.logInfo(viewModel.tag) { "Install canceled" }
                    DownloadFeatureError("Отменено пользователем")
                }

                SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> {
                    // Passes the whole session state downstream for the confirmation step.
                    FulltextInstallConfirm(state)
                }

                else -> Unit
            }
        } ?: Unit
        // Unit is emitted too, so downstream sees one value per update and has to filter it out.
        delegate.emit(result)
    }
}
