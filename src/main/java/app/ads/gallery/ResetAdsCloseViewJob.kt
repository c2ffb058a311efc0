/*
 * Shows the gallery's ad close view again and clears its background with resource id 0.
 */
package app.ads.gallery

import android.view.View
import com.sylerel.medical.app.ui.galleryscreen.GalleryActivity

class ResetAdsCloseViewJob(private val activity: GalleryActivity) {
    suspend fun run() {
        activity.adsCloseView.visibility = View.VISIBLE
        activity.adsCloseView.setBackgroundResource(0)
    }
}
