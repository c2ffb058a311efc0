/*
 * Asks the watch-later list to reload; DBWatchLater calls it after a successful delete.
 */
package app.list

import app.events.AppUtils
import app.events.EventRefreshWatchLater

/**
 * Posts a new EventRefreshWatchLater through the default AppUtils instance on each call.
 */
suspend fun postRefreshWatchLater() {
    AppUtils.getDefaultInstance().post(EventRefreshWatchLater())
}
