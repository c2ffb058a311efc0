/*
 * Shows or hides the items list's ad views according to the user's entitlement. Entitled users get
 * both ad views hidden and reportConsentFormFailure called with nulls. Others get the close view
 * shown and a consent info request, which this function waits on.
 */
package app.backup.host

import android.view.View
import android.view.ViewGroup
import app.billing.db.PremiumInfo
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun applyPremiumState(premiumInfo: PremiumInfo, activity: ItemsListActivity) {
    // Entitled users get no ads and skip the background work
    if (premiumInfo.entitled) {
        // View changes must run on the main thread. Main.immediate avoids a redispatch when
        // already there.
        withContext(Dispatchers.Main.immediate) {
            activity.adsCloseView.visibility = View.GONE
            val adFrame: ViewGroup = activity.findViewById(R.id.adFrame)
            adFrame.visibility = View.GONE
            activity.reportConsentFormFailure(null, null)
        }
        // Entitled users skip the consent request entirely.
        return
    }

    withContext(Dispatchers.Main.immediate) {
        activity.adsCloseView.visibility = View.VISIBLE
    }

    // The consent request runs on Default, and applyPremiumState suspends until it finishes.
    withContext(Dispatchers.Default) { ConsentInfoRequest(activity).run() }
}
