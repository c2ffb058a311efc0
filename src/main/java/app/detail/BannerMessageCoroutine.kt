/*
 * Calls show on the activity's stored banner helper with the event's message. When no helper has
 * been set, it does nothing and returns null.
 */
package app.detail

import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import app.events.ShowAdsEvent

class BannerMessageCoroutine(
    private val activity: DetailActivity,
    private val host: DetailActivity,
    private val event: ShowAdsEvent,
) {
    suspend operator fun invoke() = activity.adsBannerHelper?.show(host, event.message)
}
