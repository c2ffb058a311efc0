/*
 * Loads a banner ad into the detail screen's ad frame. It logs, fires an in-app messaging trigger
 * and finds the frame. It then passes the frame to AdsFrameCleaner and afterwards to
 * BannerLoadCoroutine, together with the ads config. A final log step runs however the load ends.
 */
package app.detail

import android.view.ViewGroup
import app.core.AppLog
import app.events.ShowAdsEvent
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class DetailAdsLoader(private val activity: DetailActivity, private val config: ShowAdsEvent) {

    suspend fun load() {
        AppLog.logInfo("AdsManager", LifecycleLogLambda(activity, 3))
        try {
            FirebaseInAppMessaging.getInstance().triggerEvent("detailScreenShowAdsTrigger")
            // The view lookup runs on the main thread because Android views must only be touched
            // there.
            val adFrame: ViewGroup? = withContext(Dispatchers.Main) { AdFrameCoroutine(activity).invoke() }
            // If no frame is found, the cleaning and banner steps are skipped and only the final
            // log runs.
            adFrame?.let { frame ->
                AppLog.logInfo("AdsManager", LifecycleLogLambda(activity, 4))
                withContext(Dispatchers.Main) { AdsFrameCleaner(frame, activity).invoke(this) }
                val adsManagerInstance = AdsManager.adsManagerInstance
                // The activity is passed twice because BannerLoadCoroutine takes it in two
                // argument positions.
                withContext(Dispatchers.Main) { BannerLoadCoroutine(activity, adsManagerInstance, activity, frame, config).invoke() }
            }
        } finally {
            // Runs on success, failure and cancellation alike
            withContext(NonCancellable) { ShowAdsFinallyLog(activity).invoke() }
        }
    }
}
