/*
 * Logs code 11 under the AdsManager tag and reruns ShowAdsLauncher for the activity. It then logs
 * code 12 through ShowAdsFailedFinallyLog, even when the launcher throws.
 */
package app.detail

import app.core.AppLog
import com.sylerel.medical.app.ui.detailscreen.DetailActivity

/**
 * Runs when a banner network failed after it was shown (AdsManager has already disabled it):
 * asks for ads again, which moves on to the next network.
 */
suspend fun reloadAdsAfterFailure(activity: DetailActivity) {
    AppLog.logInfo("AdsManager", LifecycleLogLambda(activity, 11))
    try {
        ShowAdsLauncher(activity).run()
    } finally {
        ShowAdsFailedFinallyLog(activity).log()
    }
}
