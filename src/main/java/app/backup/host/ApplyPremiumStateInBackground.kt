/*
 * Runs applyPremiumState inside Dispatchers.Default; its view updates still switch to the main
 * thread on their own.
 */
package app.backup.host

import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import app.billing.db.PremiumInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Применяет премиум-статус к рекламе ItemsListActivity на Dispatchers.Default.
 */
suspend fun applyPremiumStateInBackground(premiumInfo: PremiumInfo, activity: ItemsListActivity) {
    // applyPremiumState runs off the main thread, and the caller resumes only after it completes.
    withContext(Dispatchers.Default) {
        applyPremiumState(premiumInfo, activity)
    }
}
