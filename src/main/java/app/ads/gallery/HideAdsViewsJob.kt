/*
 * Hides the gallery's ad close view and ad frame with GONE so neither takes layout space; callers
 * must run it on the main thread.
 */
package app.ads.gallery

import android.view.View
import android.view.ViewGroup
import com.sylerel.medical.app.ui.galleryscreen.GalleryActivity
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

class HideAdsViewsJob(private val activity: GalleryActivity) {
    suspend fun run() {
        activity.adsCloseView.visibility = View.GONE
        activity.findViewById<ViewGroup>(R.id.adFrame).visibility = View.GONE
    }
}
