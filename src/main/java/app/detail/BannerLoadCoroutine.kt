/*
 * Requests a banner for the given ad frame, stores it on the activity, and then either shows it or
 * falls back to a cross-promotion task. The step taken depends on whether a banner was obtained,
 * and each step is logged.
 */
package app.detail

import android.view.ViewGroup
import app.core.AppLog
import app.events.ShowAdsEvent
import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BannerLoadCoroutine(
    private val activity: DetailActivity,
    private val adsManager: AdsManager,
    private val host: DetailActivity,
    private val adsFrame: ViewGroup,
    private val event: ShowAdsEvent,
) {
    suspend operator fun invoke() {
        AppLog.logInfo("AdsManager", LifecycleLogLambda(activity, 5))
        // The result is stored on the shared activity field, because BannerMessageCoroutine later
        // reads that same field rather than a returned value.
        activity.adsBannerHelper = adsManager.getBanner(
            host,
            adsFrame,
            { LifecycleLogLambda(activity, 6).invoke() }
        )
        // A null result from getBanner means no banner is available, and selects the fallback
        // branch.
        if (activity.adsBannerHelper != null) {
            AppLog.logInfo("AdsManager", LifecycleLogLambda(activity, 7))
            // Switches to Dispatchers.Main before calling show on the stored helper.
            withContext(Dispatchers.Main) { BannerMessageCoroutine(activity, host, event).invoke() }
        } else {
            AppLog.logInfo("AdsManager", LifecycleLogLambda(activity, 8))
            // The fallback work runs on Dispatchers.Default instead of the main thread.
            withContext(Dispatchers.Default) { CrossPromoBannerTask(activity).invoke() }
        }
    }
}
