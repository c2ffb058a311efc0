/*
 * Suspending action that checks whether the full-text search module needs installing or upgrading:
 * if so it follows split-install progress, otherwise it sets the full-text filter in the UI state;
 * any exception is only logged.
 */
package app.backup.host

import com.google.android.play.core.ktx.requestProgressFlow
import com.sylerel.medical.app.data.databases.RepoItems
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import app.core.FeatureNames
import app.core.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

/**
 * Действие для проверки установки модуля full-text и инициализации поиска после установки.
 */
class FulltextInstallCheckAction(private val viewModel: MainScreenViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Assigned first because the progress flow below is requested from this property.
        viewModel.splitInstallManager = FeatureNames.splitInstallManager
        try {
            if (RepoItems.needInstallOrUpgradeFts()) {
                val progressFlow = viewModel.splitInstallManager.requestProgressFlow()
                // InstallStateCollector maps each session state to one value, filterIsInstance
                // drops the Unit values, and UpdateStateCoroutine applies the remaining results in
                // order.
                flow<Any?> { progressFlow.collect(InstallStateCollector(this, viewModel)) }
                    .filterIsInstance<DownloadFeatureResult>()
                    .onEach { UpdateStateCoroutine(it, viewModel).run() }
                    .collect()
                // Reached only after progress collection returns.
                if (PreferencesHelper.isFulltextSearchActive()) viewModel.initializeData()
            } else {
                // FulltextNotStarted is chosen only when search is inactive and the count is zero
                // or below; for example, inactive search with a count of 2 gives
                // FulltextUnchecked.
                val activeFulltext = if (!PreferencesHelper.isFulltextSearchActive() && PreferencesHelper.countFulltextSearch <= 0) FulltextNotStarted
                else FulltextUnchecked
                viewModel.uiState.update {
                    it.copy(filterFulltext = activeFulltext)
                }
            }
        } catch (ex: Throwable) {
            AppLog.logError(viewModel.tag, ex) { "Fulltext install check failed" }
        }
    }
}
