/*
 * Runs as a coroutine block that acts only while the gallery activity is resumed. For an entitled
 * user it just hides the ad views. Otherwise it counts a fullscreen-ad cycle, resets the close
 * view and asks the activity to show an ad with keywords built from the detail.
 */
package app.ads.gallery

import androidx.lifecycle.Lifecycle

import app.billing.db.PremiumInfo
import app.events.GalleryAdsHelper
import app.mediation.StringUtils

import com.sylerel.medical.app.data.models.Detail
import com.sylerel.medical.app.ui.common.LocaleHelper
import com.sylerel.medical.app.ui.galleryscreen.GalleryActivity
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Shows the gallery's fullscreen ad while the activity is resumed.
 * Entitled users only get the ad views hidden.
 */
class GalleryAdsCoroutine(
    val galleryActivity: GalleryActivity,
    val premiumInfo: PremiumInfo?,
    val detail: Detail?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // In any state other than RESUMED, it returns without counting a cycle or touching views.
        if (galleryActivity.lifecycle.currentState != Lifecycle.State.RESUMED) {
            return
        }
        if (premiumInfo != null && premiumInfo.entitled) {
            // View work switches to Main.immediate, which runs in place when the caller is already
            // on the main thread.
            withContext(Dispatchers.Main.immediate) { HideAdsViewsJob(galleryActivity).run() }
            return
        }
        PreferencesHelper.incFullscreenAdsCycleCount(galleryActivity)
        withContext(Dispatchers.Main.immediate) { ResetAdsCloseViewJob(galleryActivity).run() }

        // Targeting text: "<lower-cased title>,<id>"
        val keywords = if (detail != null) {
            // Lowercasing follows the app's current locale; for example, name "Heart Anatomy" with
            // id 12 gives "heart anatomy,12".
            val title = detail.name.lowercase(LocaleHelper.getCurrentLocale())
            StringUtils.concat3(title, ",", detail.id)
        } else {
            ""
        }
        galleryActivity.onShowAds(GalleryAdsHelper(keywords))
    }
}
