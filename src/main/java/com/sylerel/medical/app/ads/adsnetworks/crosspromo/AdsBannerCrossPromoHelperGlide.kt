/*
 * Shows one cross-promotion banner described by BannerData in an ad container, with Glide loading
 * its image from either a web address or a drawable reference. show runs on the main thread, adds
 * a 50 dp ImageView, registers a click handler and starts the load. The shared requestListener
 * reports the outcome, and on a failed load it calls nextCrossPromo so the caller can move on to
 * another promotion. Clicks hand the banner's uri to clickBannerListener.
 */
package com.sylerel.medical.app.ads.adsnetworks.crosspromo

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.extension.getDrawableUriAsString
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.extension.hasDrawableSign
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.extension.hasHttpSign
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.models.BannerData
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import app.core.LinksCache
import app.core.AppLog
import app.adnetwork.LifecycleUtils
import app.ui.util.dpToPx
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class AdsBannerCrossPromoHelperGlide(
    private val parentFrameAds: ViewGroup,
    private var data: BannerData,
    private val nextCrossPromo: () -> Unit,
    private val clickBannerListener: (String) -> Unit
) : CrossPromoBanner {

    override suspend fun show() {
        withContext(Dispatchers.Main) {
            val imageView = ImageView(parentFrameAds.context)
            imageView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            parentFrameAds.addView(
                imageView,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    50.dpToPx()
                )
            )

            imageView.setOnClickListener {
                // The click launches a coroutine in the view's lifecycle scope, so the state check
                // below reads the owner's lifecycle when the coroutine runs.
                LifecycleUtils.getLifecycleScope(imageView).launch {
                    // Only handle the click while the view's lifecycle is resumed
                    if (LifecycleUtils.getLifecycleOwner(imageView).lifecycle.currentState == Lifecycle.State.RESUMED && isActive) {
                        // The id is tracked and stored as seen before the uri goes to
                        // clickBannerListener, so a handler that leaves the screen still sees it
                        // recorded.
                        TrackerUtils.crosspromo_click(data.id)
                        LinksCache.addSeenId(data.id, imageView.context)
                        clickBannerListener.invoke(data.uri)
                    }
                }
            }

            AppLog.logInfo(TAG) { "show" }

            // A bannerUrl that is neither an http nor a drawable reference starts no load, so no
            // listener callback fires and nextCrossPromo is not called.
            if (data.bannerUrl.hasHttpSign) {
                Glide.with(parentFrameAds)
                    .load(data.bannerUrl)
                    .listener(requestListener)
                    .override(parentFrameAds.width, parentFrameAds.height)
                    .centerInside()
                    .into(imageView)
            } else if (data.bannerUrl.hasDrawableSign) {
                // If the drawable reference yields no uri string, let is skipped and, as with an
                // unknown address, no callback follows.
                getDrawableUriAsString(imageView.context, data.bannerUrl)?.let {
                    Glide.with(parentFrameAds)
                        .load(it)
                        .override(parentFrameAds.width, parentFrameAds.height)
                        .centerInside()
                        .listener(requestListener)
                        .into(imageView)
                }
            }
        }
    }

    /**
     * Both load branches in show share this listener, which reads data when Glide calls back.
     */
    private val requestListener = object : RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            AppLog.logInfo(TAG) { "onLoadFailed ${data.bannerUrl}" }
            // Returning false after asking for the next promotion leaves Glide's own failure
            // handling on the ImageView in place.
            nextCrossPromo.invoke()
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean,
        ): Boolean {
            AppLog.logInfo(TAG) { "onResourceReady ${data.bannerUrl}" }
            // Returning false lets Glide set the loaded drawable on the ImageView itself.
            return false
        }
    }

    companion object {
        const val TAG = "AdsBannerCrossPromoHelperGlide"
    }
}
