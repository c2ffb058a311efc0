/*
 * invoke dispatches on kind, and kinds 3 and 5 both pass their pair to showFullscreenAds, which
 * branches on kind again. Kind 3 starts ShowFullscreenAdsCoroutine for a DetailActivity inside a
 * Default-dispatcher coroutine, and kind 5 hands GalleryAdsCoroutine to launch as the body for a
 * GalleryActivity. Kind 4 schedules an article load on a DetailFragment, and kind 6 schedules a
 * failure message on a View. Each branch casts owner and its input, so a type that does not match
 * throws ClassCastException.
 */
package com.appodeal.ads.services.stack_analytics.event_service

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.billing.db.PremiumInfo
import com.sylerel.medical.app.data.models.Detail
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import com.sylerel.medical.app.ui.galleryscreen.GalleryActivity
import app.detail.ArticleLoadDispatcher
import app.detail.DetailFragment
import app.detail.ShowFullscreenAdsCoroutine
import app.list.showFailureMessage
import app.ads.gallery.GalleryAdsCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.adnetwork.LifecycleUtils

// Several lambda bodies share this class; [kind] selects the body and [owner] is its captured value.
class ArticleScreenCallback(
    val owner: Any?,
    val kind: Int,
) : (Any?) -> Unit {

    /**
     * Called for kind 3 and 5; kind 3 uses DetailActivity, and any other value uses
     * GalleryActivity.
     */
    fun showFullscreenAds(pair: Pair<*, *>) {
        when (kind) {
            3 -> {
                val activity = owner as DetailActivity
                // The pair must be (Detail, PremiumInfo) in that order; any other types throw
                // here, before anything is launched.
                val first = pair.first as Detail
                val second = pair.second as PremiumInfo
                // Launched in the activity's lifecycleScope, so the work is cancelled when the
                // activity is destroyed.
                activity.lifecycleScope.launch(Dispatchers.Default) {
                    // The arguments go in as activity, premium info, detail, which is the reverse
                    // of the pair's order.
                    ShowFullscreenAdsCoroutine(activity, second, first).start()
                }
            }

            else -> {
                val activity = owner as GalleryActivity
                val first = pair.first as Detail
                val second = pair.second as PremiumInfo
                // GalleryAdsCoroutine is passed as the coroutine body itself, so it must be a
                // suspend lambda over CoroutineScope; it runs on Dispatchers.Default.
                activity.lifecycleScope.launch(
                    Dispatchers.Default,
                    block = GalleryAdsCoroutine(activity, second, first)
                )
            }
        }
    }

    /**
     * Every kind, including unlisted ones, yields Unit, so an unknown kind does nothing and raises
     * no error.
     */
    override fun invoke(o: Any?): Unit = when (kind) {
        3 -> {
            showFullscreenAds(o as Pair<*, *>)
            Unit
        }

        4 -> {
            // The casts run on the calling thread, so a wrong input fails at once rather than
            // inside the scheduled block.
            val detail = o as Detail
            val fragment = owner as DetailFragment
            // The load starts only once the fragment is resumed, and it pauses while the fragment
            // is not resumed.
            fragment.lifecycleScope.launchWhenResumed { ArticleLoadDispatcher(detail, fragment).invoke() }
            Unit
        }

        5 -> {
            showFullscreenAds(o as Pair<*, *>)
            Unit
        }

        6 -> {
            // owner must be a View for this kind; the throwable is captured now and shown later.
            val throwable = o as Throwable
            // The message waits until the view's lifecycle is resumed.
            LifecycleUtils.getLifecycleScope(owner as View)
                .launchWhenResumed { showFailureMessage(throwable) }
            Unit
        }

        // Other kinds were the SDK's (JSON builders, click trackers, its item filter, a premium
        // screen state nothing creates): left out.
        else -> Unit
    }
}
