package app.backup.host

import app.core.Logger2

/**
 * Touches views, so ShowAdsThenOpenItemCoroutine calls it inside Dispatchers.Main.immediate.
 */
internal suspend fun LogAndShowLoadingBarCoroutine(activity: BaseItemListActivity) {
    Logger2.logInfo("BaseItemListActivity") { "   - onShowAds showProgressBar" }
    BaseItemListActivity.showProgressBar(activity)
}
