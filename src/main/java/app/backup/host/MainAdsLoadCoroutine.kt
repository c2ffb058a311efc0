/*
 * Loads the main screen banner for the items list activity as one suspending sequence. It fires an
 * in-app messaging trigger, then finds and clears the ad frame on the main thread. Next it
 * initialises the shared ads manager and either shows the returned banner or falls back to loading
 * ads on a background dispatcher.
 */
package app.backup.host

import android.view.ViewGroup
import app.core.AppLog
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.ads.adsnetworks.base.AdsBannerBaseHelper
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal class MainAdsLoadCoroutine(private val activity: ItemsListActivity) {

    suspend fun run() {
        AppLog.logInfo("AdsManager", LifecycleLogAction(activity, 3))
        try {
            FirebaseInAppMessaging.getInstance().triggerEvent("mainScreenShowAdsTrigger")
            // If no ad frame is found, the method returns here, and only the finally block's log
            // step runs.
            val adsFrame = withContext(Dispatchers.Main.immediate) {
                AdFrameLookupAction(activity).invoke(this)
            } as ViewGroup? ?: return
            withContext(Dispatchers.Main.immediate) {
                ClearBannerCoroutine(adsFrame, activity)
            }
            val adsManager = AdsManager.adsManagerInstance
            AppLog.logInfo("AdsManager", MainScreenLogMessage.showAdsInit)
            adsManager.init(activity)
            activity.adsBannerHelper = adsManager.getBanner(
                activity, adsFrame!!, { LifecycleLogAction(activity, 4).invoke() }
            ) as AdsBannerBaseHelper?
            if (activity.adsBannerHelper != null) {
                AppLog.logInfo("AdsManager", LifecycleLogAction(activity, 5))
                withContext(Dispatchers.Main.immediate) {
                    ShowAdsBannerAction(activity).invoke(this)
                }
            } else {
                AppLog.logInfo("AdsManager", LifecycleLogAction(activity, 6))
                withContext(Dispatchers.Default) {
                    AdsLoadCoroutine(activity)
                }
            }
        } finally {
            // Because this step runs under NonCancellable, the closing log still runs after
            // cancellation, an early return or an exception.
            withContext(NonCancellable) {
                AdsManagerLogAction(activity).invoke(this)
            }
        }
    }
}
