/*
 * Posts a ShowAdsEvent labelled with the detail activity's tag to AppUtils.getDefaultInstance. No
 * delay happens here.
 */
package app.detail

import app.events.AppUtils
import app.events.ShowAdsEvent
import com.sylerel.medical.app.ui.detailscreen.DetailActivity

class ShowAdsDelayedTask(private val activity: DetailActivity) {
    suspend fun run() {
        AppUtils.getDefaultInstance().post(
            ShowAdsEvent(activity.tag + "  - onShowAds  - after delay")
        )
    }
}
