/*
 * Clears every child view from the frame first, then lets the banner helper, when one is set,
 * detach itself from that frame.
 */
package app.ads.gallery

import android.view.ViewGroup
import com.sylerel.medical.app.ui.galleryscreen.GalleryActivity

/**
 * Empties the banner frame before a new banner is put in it, and detaches the old banner.
 */
class ShowBannerInFrameJob(private val frame: ViewGroup, private val activity: GalleryActivity) {
    suspend fun run() {
        frame.removeAllViews()
        // Nothing to detach while no banner helper is set.
        activity.adsBannerHelper?.removeFromParent(frame)
    }
}
