/*
 * Writes one info line under the AdsManager tag, prefixed with the gallery activity's tag, when
 * the banner load ends.
 */
package app.ads.gallery

import app.core.AppLog
import com.sylerel.medical.app.ui.galleryscreen.GalleryActivity

/**
 * Last step of the banner load, whatever its outcome: it is logged under the ads tag.
 */
class HandleAdsErrorJob(private val activity: GalleryActivity) {
    suspend fun run() {
        AppLog.logInfo("AdsManager") { "${activity.tag}  - loadBannerAds finally" }
    }
}
