/*
 * Writes the closing log entry, lifecycle code 12, of reloadAdsAfterFailure; that function calls
 * it from its finally block.
 */
package app.detail

import app.core.AppLog
import com.sylerel.medical.app.ui.detailscreen.DetailActivity

class ShowAdsFailedFinallyLog(private val activity: DetailActivity) {
    suspend fun log() {
        // Uses the same "AdsManager" tag as DetailAdsLoader's log entries.
        AppLog.logInfo("AdsManager", LifecycleLogLambda(activity, 12))
    }
}
