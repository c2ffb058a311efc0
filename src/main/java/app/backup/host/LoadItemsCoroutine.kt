package app.backup.host

import android.view.View
import android.view.ViewGroup
import app.billing.db.PremiumInfo
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadItems(config: PremiumInfo, activity: ItemsListActivity) {
    // Entitled users get no ads and skip the background work
    if (config.entitled) {
        // View changes must run on the main thread. Main.immediate avoids a redispatch when
        // already there.
        withContext(Dispatchers.Main.immediate) {
            activity.adsCloseView.visibility = View.GONE
            val adFrame: ViewGroup = activity.findViewById(R.id.adFrame)
            adFrame.visibility = View.GONE
            activity.reportConsentFormFailure(null, null)
        }
        return
    }

    withContext(Dispatchers.Main.immediate) {
        activity.adsCloseView.visibility = View.VISIBLE
    }

    // The prefetch runs on Default, and loadItems suspends until it finishes.
    withContext(Dispatchers.Default) { PrefetchItemsCoroutine(activity).run() }
}
