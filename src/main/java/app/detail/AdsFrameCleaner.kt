/*
 * Suspending function object that clears the ads container, then detaches the activity's banner
 * helper from it; yields null when no helper exists.
 */
package app.detail

import android.view.ViewGroup
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import kotlinx.coroutines.CoroutineScope

class AdsFrameCleaner(private val adsFrame: ViewGroup, private val activity: DetailActivity) : suspend (CoroutineScope) -> Unit? {
    override suspend fun invoke(scope: CoroutineScope): Unit? {
        adsFrame.removeAllViews()
        return activity.adsBannerHelper?.removeFromParent(adsFrame)
    }
}
