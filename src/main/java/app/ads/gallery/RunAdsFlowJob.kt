/*
 * Passes the host activity and the ads helper's message to the activity's banner helper; when no
 * banner helper is set, the job does nothing.
 */
package app.ads.gallery

import app.events.GalleryAdsHelper
import com.sylerel.medical.app.ui.galleryscreen.GalleryActivity

/**
 * Shows the loaded banner with the gallery's targeting text.
 */
class RunAdsFlowJob(
    private val activity: GalleryActivity,
    private val host: GalleryActivity,
    private val adsLoader: GalleryAdsHelper
) {
    suspend fun run() {
        activity.adsBannerHelper?.show(host, adsLoader.message)
    }
}
