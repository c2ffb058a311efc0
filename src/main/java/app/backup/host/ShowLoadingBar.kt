/*
 * Shows the progress bar for callers outside a coroutine.
 */
package app.backup.host

/**
 * Only shows the progress bar, through the static helper on BaseItemListActivity.
 */
fun showLoadingBar(activity: BaseItemListActivity) {
    BaseItemListActivity.showProgressBar(activity)
}
