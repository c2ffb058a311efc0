/*
 * Callable as a function, as ShowAdsFinallyLog(activity)(); it writes one log entry and changes no
 * state.
 */
package app.detail

import app.core.AppLog
import com.sylerel.medical.app.ui.detailscreen.DetailActivity

class ShowAdsFinallyLog(private val activity: DetailActivity) {
	suspend operator fun invoke() {
		// Logs under the same "AdsManager" tag as BannerLoadCoroutine, with code 9.
		AppLog.logInfo("AdsManager", LifecycleLogLambda(activity, 9))
	}
}
