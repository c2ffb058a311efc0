/*
 * Shows the progress bar; it suspends nowhere and only runs inside coroutines.
 */
package app.backup.host

/**
 * Touches views; ShowAdsThenOpenLinkCoroutine calls it on Dispatchers.Main.immediate.
 */
internal suspend fun ShowLoadingBarCoroutine(activity: BaseItemListActivity) {
    BaseItemListActivity.showProgressBar(activity)
}
