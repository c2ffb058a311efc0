package app.backup.host

import androidx.lifecycle.lifecycleScope
import app.list.IdType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The first step finishes before the second is scheduled, and the second waits until the activity
 * is resumed.
 */
suspend fun BaseItemListActivity.stateUpdate(itemsIds: IdType) {
    itemsIds.id?.let {
        val downloadId = it.toInt()
        withContext(Dispatchers.Default) { ShowAdsCoroutine2(this@stateUpdate, downloadId) }
    }

    val itemId = itemsIds.linkInfo
    if (itemId != null) {
        this.lifecycleScope.launchWhenResumed { ShowAdsAfterLoadCoroutine(this@stateUpdate, itemId) }
    }
}
