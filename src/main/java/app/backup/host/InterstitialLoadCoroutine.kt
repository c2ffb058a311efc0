package app.backup.host

import com.sylerel.medical.app.ads.AdsManager
import app.core.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InterstitialLoadCoroutine(
    private val owner: BaseItemListActivity,
    private val query: String
) {
    /**
     * Logs the query, runs the activity's initialization on the immediate main
     * dispatcher and then shows an interstitial ad.
     */
    suspend fun load() {
        Logger2.logInfo("BaseItemListActivity", LogMessageSupplier2(query, 1))
        Logger2.logInfo("BaseItemListActivity", LogMessageLambda.interstitialShownLog)
        // Immediate runs the block without re-dispatching when the caller is already on the main
        // thread.
        withContext(Dispatchers.Main.immediate) {
            initActivity(owner)
        }
        // Reached only after initialization finishes, because withContext suspends until its block
        // returns.
        AdsManager.adsManagerInstance.showInterstitialAds(owner) { LogMessageSupplier2(query, 2).invoke() }
    }
}
