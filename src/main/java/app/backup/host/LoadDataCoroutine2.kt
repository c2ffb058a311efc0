package app.backup.host

import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import app.billing.db.PremiumInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Асинхронная загрузка данных для ItemsListActivity на Dispatchers.Default.
 */
suspend fun loadData(consentCoordinator: PremiumInfo, activity: ItemsListActivity) {
    // loadItemsData runs off the main thread, and the caller resumes only after it completes.
    withContext(Dispatchers.Default) {
        loadItems(consentCoordinator, activity)
    }
}
