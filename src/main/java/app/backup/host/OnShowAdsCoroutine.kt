package app.backup.host

import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import app.events.ShowAdsEvent

class OnShowAdsCoroutine(
    private val activity: ItemsListActivity
) {
    /**
     * Creates a ShowAdsEvent and passes it to the activity's onShowAds method.
     */
    suspend fun run() {
        // Each run builds a fresh request, so no request object is reused across calls.
        activity.onShowAds(ShowAdsEvent())
    }
}
