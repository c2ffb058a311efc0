package app.backup.host

/**
 * Touches views; ShowAdsAfterLoadCoroutine calls it on Dispatchers.Main.immediate.
 */
internal suspend fun InitMainCoroutine(activity: BaseItemListActivity) {
    BaseItemListActivity.showProgressBar(activity)
}
