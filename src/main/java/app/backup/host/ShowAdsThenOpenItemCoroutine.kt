/*
 * Shows the loading bar, then an interstitial, and opens the tapped item by its id once the ad
 * callback runs. The bar is up before the ad request because the main-thread step finishes first.
 */
package app.backup.host

import app.core.AppLog
import app.events.AppUtils
import app.events.LaunchDetailByIdEvent
import com.sylerel.medical.app.ads.AdsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ShowAdsThenOpenItemCoroutine(activity: BaseItemListActivity, itemId: Int) {
    // Both log lines are built only while info logging is on.
    AppLog.logInfo("BaseItemListActivity") { "ShowAdsCoroutine2 $itemId" }
    AppLog.logInfo("BaseItemListActivity") { "   - onShowAds - (adsManager != null)" }
    // The progress bar is shown on the main thread before the interstitial request starts.
    withContext(Dispatchers.Main.immediate) {
        LogAndShowLoadingBarCoroutine(activity)
    }
    // After the interstitial (or at once without one) the tapped item opens, by its id.
    AdsManager.adsManagerInstance.showInterstitialAds(activity) {
        AppLog.logInfo("BaseItemListActivity") { "onShowAds showing ads $itemId finally" }
        // The item is not opened directly: its id goes out in a LaunchDetailByIdEvent through
        // postSticky.
        AppUtils.eventBus().postSticky(LaunchDetailByIdEvent(itemId))
    }
}
