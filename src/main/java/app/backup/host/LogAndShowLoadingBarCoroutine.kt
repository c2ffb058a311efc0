/*
 * Logs that ads are about to show, then shows the list's progress bar, in that order.
 */
package app.backup.host

import app.core.AppLog

/**
 * Touches views, so ShowAdsThenOpenItemCoroutine calls it inside Dispatchers.Main.immediate.
 */
internal suspend fun LogAndShowLoadingBarCoroutine(activity: BaseItemListActivity) {
    AppLog.logInfo("BaseItemListActivity") { "   - onShowAds showProgressBar" }
    BaseItemListActivity.showProgressBar(activity)
}
