/*
 * Sets the full-text filter in the view model's uiState. When RepoItems reports that no install or
 * upgrade is needed, the filter becomes FulltextChecked or FulltextLocked according to the saved
 * preference, and nothing else runs. Otherwise the filter shows FulltextDownloadStart, the FTS
 * feature module is requested through the view model's awaitInstall, and the result is stored in
 * installSessionId. A status of 0 starts the FTS data install, whose progress
 * InstallStatusCollector reports, and a null or negative status sets DownloadFeatureError.
 */
package app.backup.host

import androidx.lifecycle.viewModelScope
import app.backup.dialog.InstallStatusCollector
import app.core.FeatureNames
import app.core.AppLog
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode
import com.sylerel.medical.app.data.databases.RepoItems
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FulltextSearchInitializer(
    private val viewModel: MainScreenViewModel
) {

    suspend fun initialize() {
        AppLog.logInfo(viewModel.tag, DownloadLogMessageLambda.VIEW_MODEL_START)
        val needInstall = RepoItems.needInstallOrUpgradeFts()
        if (!needInstall) {
            viewModel.uiState.update {
                val newFilterResult = if (PreferencesHelper.isFulltextSearchActive()) FulltextChecked else FulltextLocked
                it.copy(filterFulltext = newFilterResult)
            }
            return
        }

        viewModel.uiState.update {
            it.copy(filterFulltext = FulltextDownloadStart)
        }

        val request = SplitInstallRequest.newBuilder().addModule(FeatureNames.getFtsName()).build()

        AppLog.logInfo(viewModel.tag, DownloadLogMessageLambda.INSTALL_FEATURE_START)
        val result = try {
            viewModel.awaitInstall(request)
        } catch (e: Throwable) {
            AppLog.logError(viewModel.tag, e, DownloadLogMessageLambda.INSTALL_REQUEST)
            // Any failure maps to a negative Play Core error code, so it lands in the error branch
            // below.
            SplitInstallErrorCode.INTERNAL_ERROR
        }

        // A result that is not an Int becomes null, which the error branch treats as
        // INTERNAL_ERROR.
        viewModel.installSessionId = result as? Int

        AppLog.logInfo(viewModel.tag) { "installFeature status=" + viewModel.installSessionId }

        // 0 means the module is installed; a negative value is an install error code
        val status = viewModel.installSessionId
        if (status == 0) {
            viewModel.viewModelScope.launch {
                AppLog.logInfo(viewModel.tag, DownloadLogMessageLambda.INSTALL_FULLTEXT)
                RepoItems.installOrUpgradeFts().collect(InstallStatusCollector(viewModel, 2))
            }
        } else if (status === null || status < 0) {
            viewModel.uiState.update { it.copy(filterFulltext = DownloadFeatureError(viewModel.installErrorMessage(viewModel.installSessionId ?: SplitInstallErrorCode.INTERNAL_ERROR))) }
        }
    }

}
