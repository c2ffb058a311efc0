/*
 * Logs that a page is opening, shows the loading bar on the main thread, then shows an
 * interstitial and opens the page when the ad callback runs. Because load suspends through each
 * step, the bar is always up before the ad request starts. The page opens through TextLogMessage
 * kind 2, which posts EventLaunchDetailByUrl with pageName as the URL.
 */
package app.backup.host

import com.sylerel.medical.app.ads.AdsManager
import app.core.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OpenPageAfterInterstitial(
    private val owner: BaseItemListActivity,
    private val pageName: String
) {
    /**
     * Logs the page name, shows the loading bar on the immediate main dispatcher, then shows an
     * interstitial ad and opens the page after it.
     */
    suspend fun load() {
        // Logged lazily, so the text is built only while info logging is on; a pageName of "home"
        // logs "startDetail home".
        AppLog.logInfo("BaseItemListActivity", TextLogMessage(pageName, 1))
        AppLog.logInfo("BaseItemListActivity", LogMessageLambda.interstitialShownLog)
        // Immediate runs the block without re-dispatching when the caller is already on the main
        // thread.
        withContext(Dispatchers.Main.immediate) {
            showLoadingBar(owner)
        }
        // Reached only after the bar is shown, because withContext suspends until its block
        // returns.
        AdsManager.adsManagerInstance.showInterstitialAds(owner) { TextLogMessage(pageName, 2).invoke() }
    }
}
