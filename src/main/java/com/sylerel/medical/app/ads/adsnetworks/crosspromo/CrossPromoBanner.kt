/*
 * Implemented per cross-promo banner; show() suspends while it builds its view.
 */
package com.sylerel.medical.app.ads.adsnetworks.crosspromo

/**
 * One cross-promo banner: show() builds its view inside the ad frame (on the main thread).
 */
interface CrossPromoBanner {
    suspend fun show()
}
