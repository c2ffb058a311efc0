/*
 * Suspending action that logs one AdsManager info line; the scope argument goes unused.
 */
package app.backup.host

import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import app.core.AppLog
import kotlinx.coroutines.CoroutineScope

class AdsManagerLogAction(private val activity: ItemsListActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // An instance of a subclass has a different simple name, so it logs the onDestroy message
        // instead.
        AppLog.logInfo("AdsManager") { (if (activity::class.simpleName.equals("ItemsListActivity")) "onShowAds adsManager.init" else "onDestroy showAdsCreateDon") }
    }
}
