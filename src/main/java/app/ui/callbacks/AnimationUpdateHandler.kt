/*
 * Routes animator ticks by kind: 0 drives a ProgressDrawable, 1 goes to a static helper, other
 * kinds redraw a ShimmerFrameLayout.
 */
package app.ui.callbacks

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable

import com.appodeal.ads.adapters.admobnative.view.ShimmerFrameLayout

class AnimationUpdateHandler(
    val target: Drawable.Callback, val kind: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(va: ValueAnimator) {
        when (kind) {
            0 -> {
                val progErr = target as ProgressDrawable
                // Enabled state just redraws; any other state reports the source's current value
                // to the progress listener, if one is set.
                when (progErr.toggleState) {
                    ToggleState.ENABLED -> progErr.invalidateSelf()
                    else -> progErr.progressListener?.onProgress(progErr.source.currentValue)
                }
            }
            1 -> com.applovin.exoplayer2.ui.d.a(target as com.applovin.exoplayer2.ui.d, va)
            else -> {
                val sfl = target as ShimmerFrameLayout
                sfl.invalidate()
            }
        }
    }
}
