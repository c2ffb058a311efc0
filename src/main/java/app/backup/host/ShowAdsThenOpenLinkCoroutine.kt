/*
 * Shows the loading bar, then an interstitial, and opens a link in the detail screen once the ad
 * callback runs.
 */
package app.backup.host

import app.detail.LinkInfo
import app.events.AppUtils
import app.events.EventLaunchDetailByUrl
import com.sylerel.medical.app.ads.AdsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ShowAdsThenOpenLinkCoroutine(activity: BaseItemListActivity, item: LinkInfo) {
    // The progress bar appears on the main thread before the interstitial is requested.
    withContext(Dispatchers.Main.immediate) {
        ShowLoadingBarCoroutine(activity)
    }
    // After the interstitial (or at once without one) the link opens in the detail screen.
    AdsManager.adsManagerInstance.showInterstitialAds(activity) {
        // The URL is read from item when the callback runs, not when the coroutine starts, and
        // goes out through postSticky.
        AppUtils.eventBus().postSticky(EventLaunchDetailByUrl(item.linkUrl))
    }
}
