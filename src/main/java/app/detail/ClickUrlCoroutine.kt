/*
 * Handles a tapped link on the detail screen by showing an interstitial and then launching the
 * link, but only when the last ad is more than 3 seconds old. The check and the update of
 * lastAdTime run under the screen's mutex. The launch event is posted only from the ad callback.
 */
package app.detail

import android.os.SystemClock
import app.backup.SizeLogMessage
import app.core.AppLog
import app.events.EventClickUrl
import app.events.AppUtils
import app.events.EventLaunchFromLink
import com.sylerel.medical.app.ads.AdsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class ClickUrlCoroutine(
    private val screen: BaseDetailActivity,
    private val request: EventClickUrl,
) {
	suspend operator fun invoke() {
		AppLog.logInfo("BaseDetailActivity_V2", DetailLambda.CLICK_URL_LOG)
		// The lock makes rapid taps check and update lastAdTime one at a time.
		screen.mutex.withLock {
			// elapsedRealtime is monotonic, so wall-clock changes cannot shorten the interval. At
			// lastAdTime 10000 and now 12500, 2500 is not over 3000, so no ad is shown.
			val millis = SystemClock.elapsedRealtime()
			// Interstitials are shown at most once every 3 seconds
			if (millis - BaseDetailActivity.lastAdTime > 3000L) {
				AppLog.logInfo("BaseDetailActivity_V2", SizeLogMessage(millis, 1))
				// lastAdTime belongs to BaseDetailActivity itself, so the interval applies across
				// every detail screen, not only this one.
				BaseDetailActivity.lastAdTime = SystemClock.elapsedRealtime()
				// The progress bar is up on the main thread before the ad is requested.
				withContext(Dispatchers.Main.immediate) { ShowProgressBarCoroutine(screen).invoke() }
				// A tap inside the interval reaches neither the ad nor the launch event, so the
				// link does not open for it.
				AdsManager.adsManagerInstance.showInterstitialAds(
					screen,
					{ AppUtils.getEventBus().postSticky(EventLaunchFromLink(request.type, request.url)) }
				)
			}
		}
	}
}
