package app.detail

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import app.billing.db.PremiumInfo
import app.events.ShowAdsEvent
import app.mediation.StringUtils
import com.sylerel.medical.app.data.models.Detail
import com.sylerel.medical.app.ui.common.LocaleHelper
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Checks activity lifecycle and premium status.
 * Increments the ads cycle count, then shows the close task on Main.
 * Builds an ad key using Detail name and keywords.
 */
class ShowFullscreenAdsCoroutine(
    private val activity: DetailActivity,
    private val premiumInfo: PremiumInfo?,
    private val detail: Detail?
) {
    suspend fun start() {
        // If activity is not RESUMED, return
        if (!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return
        }
        // Premium: hide the ad views instead of showing an ad
        if (premiumInfo != null && premiumInfo.entitled) {
            withContext(Dispatchers.Main) {
                activity.adsCloseView.visibility = View.GONE
                activity.findViewById<ViewGroup>(R.id.adFrame).visibility = View.GONE
            }
            return
        }
        // Increment fullscreen ads cycle count
        PreferencesHelper.incFullscreenAdsCycleCount(activity)
        // On Main: ShowAdsCloseTask
        withContext(Dispatchers.Main) {
            ShowAdsCloseTask(activity).invoke()
        }
        // Build key from the lowercased name and the keywords
        val key = if (detail != null) {
            // The name is lowercased with the app's current locale rather than the device default.
            StringUtils.joinWith(detail.name.lowercase(LocaleHelper.getCurrentLocale()), ",", detail.keywords)
        } else ""
        // Runs on the caller's dispatcher; it is not switched to Main.
        activity.onShowAds(ShowAdsEvent(key))
    }
}
