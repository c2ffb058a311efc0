/*
 * Runs the cross-promo banner loop in its own coroutine scope whenever the owner resumes.
 */
package com.sylerel.medical.app.ads

import android.view.ViewGroup
import kotlinx.coroutines.coroutineScope

/**
 * The block run each time the container's owner is resumed: cross-promo banners one after
 * another, each for showTimeout ms or until it asks for the next, until the owner pauses.
 */
internal class CrossPromoBannerBlock(
    private val manager: AdsManager,
    private val adsContainer: ViewGroup,
    private val showTimeout: Long,
) {
    /**
     * coroutineScope returns only after every child the loop launched has finished, and cancelling
     * the caller cancels them all.
     */
    suspend operator fun invoke() = coroutineScope {
        showCrossPromoBanners(this, manager, adsContainer, showTimeout)
    }
}
