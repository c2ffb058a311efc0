/*
 * Fills an ad slot with a house banner that promotes the premium purchase instead of a network ad.
 * show switches to the main thread, adds an ImageView to the container, and routes a click to an
 * analytics event and the premium screen. It then sets one of four banner images, chosen at
 * random.
 */
package com.sylerel.medical.app.ads.adsnetworks.crosspromo

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.sylerel.medical.app.ui.premiumscreen.PremiumBayActivity
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import app.ui.util.dpToPx
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date
import java.util.Random

internal class AdsBannerCrossPromoHelperDefault(
    private val parentFrameAds: ViewGroup,
) : CrossPromoBanner {


    override suspend fun show() {
        withContext(Dispatchers.Main) {
            val imageView = ImageView(parentFrameAds.context)
            // These params are replaced by the ones passed to addView below, so the view ends up
            // full width and 50 dp tall.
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

            // Each click logs the event and then opens the premium screen, using the container's
            // context and the ads start-reason string.
            imageView.setOnClickListener {
                TrackerUtils.crosspromo_banner_close_ads_premium_bay()
                PremiumBayActivity.startPremiumBayActivity(
                    R.string.BuyEventStartFromAds,
                    parentFrameAds.context
                )
            }

            // Pick one of the four premium banners at random
            val random = Random(Date().time)
            // The generator is seeded with the current time in milliseconds, and nextInt(4) yields
            // 0 to 3, so the else branch is reached only for 3.
            when (random.nextInt(4)) {
                0 -> imageView.setImageResource(R.drawable.banner_premium_0)
                1 -> imageView.setImageResource(R.drawable.banner_premium_1)
                2 -> imageView.setImageResource(R.drawable.banner_premium_2)
                else -> imageView.setImageResource(R.drawable.banner_premium_3)
            }
        }
    }


    companion object {
        const val TAG = "AdsBannerCrossPromoHelperDefault"
    }
}
