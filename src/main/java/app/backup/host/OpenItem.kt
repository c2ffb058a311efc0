/*
 * Opens a tapped item by its numeric id, waiting for the ad-and-open step to finish, and by its
 * link, queued until the activity is resumed.
 */
package app.backup.host

import androidx.lifecycle.lifecycleScope
import app.list.IdType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The first step finishes before the second is scheduled, and the second waits until the activity
 * is resumed.
 */
suspend fun BaseItemListActivity.openItem(item: IdType) {
    // An item without an id skips the id path, and one with both an id and a link goes through
    // both paths.
    item.id?.let {
        val itemId = it.toInt()
        withContext(Dispatchers.Default) { ShowAdsThenOpenItemCoroutine(this@openItem, itemId) }
    }

    val linkInfo = item.linkInfo
    if (linkInfo != null) {
        this.lifecycleScope.launchWhenResumed { ShowAdsThenOpenLinkCoroutine(this@openItem, linkInfo) }
    }
}
