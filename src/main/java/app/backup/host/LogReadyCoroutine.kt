package app.backup.host

import app.core.Logger2

/**
 * Touches views, so ShowAdsCoroutine2 calls it inside Dispatchers.Main.immediate.
 */
internal suspend fun LogReadyCoroutine(activity: BaseItemListActivity) {
    Logger2.logInfo("BaseItemListActivity") { "   - onShowAds showProgressBar" }
    BaseItemListActivity.showProgressBar(activity)
}
