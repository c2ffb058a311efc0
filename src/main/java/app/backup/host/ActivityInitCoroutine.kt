package app.backup.host

/**
 * Only shows the progress bar, through the static helper on BaseItemListActivity.
 */
fun initActivity(activity: BaseItemListActivity) {
    BaseItemListActivity.showProgressBar(activity)
}
