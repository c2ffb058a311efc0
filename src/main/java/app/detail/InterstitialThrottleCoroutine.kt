package app.detail

import android.os.SystemClock
import app.backup.FtsLogMessage
import com.sylerel.medical.app.ads.AdsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Throttles interstitial ads to at most one per 3 seconds, runs the activity's
 * preparation step on Main, then asks AdsManager to show the interstitial.
 */
class InterstitialThrottleCoroutine(
    private val activity: BaseDetailActivity,
    private val itemId: Int
) {
    suspend fun start() {
        // Skip if the last attempt was less than 3 seconds ago
        if (SystemClock.elapsedRealtime() - BaseDetailActivity.lastAdTime <= 3000L) {
            return
        }
        // The stamp is set before showing, so a failed show still blocks retries for 3 s.
        BaseDetailActivity.lastAdTime = SystemClock.elapsedRealtime()
        withContext(Dispatchers.Main.immediate) {
            activity.showProgressBar()
        }
        AdsManager.adsManagerInstance.showInterstitialAds(
            activity,
            { FtsLogMessage(itemId, 5).invoke() }
        )
    }
}
