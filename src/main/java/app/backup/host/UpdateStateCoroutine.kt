package app.backup.host

import kotlinx.coroutines.flow.update

class UpdateStateCoroutine(
    private val value: FulltextFilterState,
    private val viewModel: MainScreenViewModel
) {
    /**
     * Atomically replaces the fulltext filter state in the view model's UI state.
     */
    suspend fun run() {
        val uiState = viewModel.uiState
        // update retries the lambda on concurrent writes, so the copy may run more than once.
        uiState.update { current -> current.copy(filterFulltext = value) }
    }
}
