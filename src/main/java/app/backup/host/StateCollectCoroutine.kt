package app.backup.host

/**
 * Runs under repeatOnLifecycle, so collection stops whenever the activity leaves STARTED.
 */
internal suspend fun StateCollectCoroutine(activity: BaseItemListActivity) {
    // A shared flow never completes, so this collects for as long as the scope lives
    activity.viewModel.uiState.collect(FilterStateCollector(activity, 0))
}
