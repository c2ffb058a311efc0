/*
 * Shows a cross-promo banner as a looping Lottie animation inside the given parent view, loading
 * it from a URL or from a raw resource named in the banner data. The suspend show method switches
 * to the main thread, builds and attaches the view, then wires a click handler that tracks the
 * banner before passing its URI on. It also wires a load-failure handler that moves on to the next
 * promo.
 */
package com.sylerel.medical.app.ads.adsnetworks.crosspromo

import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.ViewGroup
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.extension.getRawResIdAsString
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.extension.hasHttpSign
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.extension.hasRawSign
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.models.BannerData
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.adnetwork.LifecycleUtils
import app.core.LinksCache
import app.ui.util.dpToPxByDensity

class AdsBannerCrossPromoHelperLottie(
    private val parentFrameAds: ViewGroup,
    var data: BannerData,
    private val nextCrossPromo: () -> Unit,
    private val clickBannerListener: (uri: String) -> Unit,
) : CrossPromoBanner {

    override suspend fun show(): Unit = withContext(Dispatchers.Main) {
        val lottieView = LottieAnimationView(parentFrameAds.context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        }

        // The params passed here replace those set in apply, so the view fills the width but is 50
        // dp high.
        parentFrameAds.addView(lottieView, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            50.dpToPxByDensity()
        ))

        lottieView.setOnClickListener {
            // Deferred until the view's lifecycle is resumed, so a click while paused is tracked
            // and forwarded only on resume.
            LifecycleUtils.lifecycleScopeOf(lottieView).launchWhenResumed {
                TrackerUtils.crosspromo_click(data.id)
                LinksCache.addSeenId(data.id, lottieView.context)
                clickBannerListener(data.uri)
            }
        }

        lottieView.setFailureListener {
            nextCrossPromo()
        }

        lottieView.addAnimatorListener(object : AnimatorListenerAdapter() {})
        lottieView.repeatCount = ValueAnimator.INFINITE

        // Start playback and record it as a requested play action
        when {
            // URL is checked first, so a value matching both takes this branch; matching neither
            // leaves the view empty, and the failure listener is not called.
            data.bannerUrl.hasHttpSign -> {
                lottieView.setAnimationFromUrl(data.bannerUrl)
                lottieView.playAnimation()
            }

            data.bannerUrl.hasRawSign -> {
                // A null lookup skips playback silently.
                lottieView.context.getRawResIdAsString(data.bannerUrl)?.let { rawId ->
                    lottieView.setAnimation(rawId.toInt())
                    lottieView.playAnimation()
                }
            }
        }

    }


    companion object {
        const val TAG = "AdsBannerCrossPromoHelperLottie"
    }
}
