/*
 * Renders one cross-promo link as a plain TextView added to the banner container. The view is
 * styled from the app config's cross-promo colours. The click handler links tracking, the seen-ids
 * cache and the caller's navigation callback.
 */
package com.sylerel.medical.app.ads.adsnetworks.crosspromo

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.core.LinksCache
import app.ui.util.dpToPx
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.models.BannerData
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import io.sentry.hints.AppServices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Text banner: the link's definition on the cross-promo colours, 50 dp high. Needs no network,
 * so it is the banner kind kept when offline. A click is tracked, the id marked as seen (so it is
 * excluded next time) and the uri handed to clickBannerListener.
 */
internal class AdsBannerCrossPromoHelperText(
    private val parentFrameAds: ViewGroup,
    private val data: BannerData,
    private val clickBannerListener: (String) -> Unit,
) : CrossPromoBanner {

    override suspend fun show() {
        // View creation and addView have to run on the main thread, so show switches there
        // whatever dispatcher calls it. It returns once the view is attached.
        withContext(Dispatchers.Main) {
            // Colours are read on every show, so a config change applies from the next banner on.
            val settings = AppServices.application().getConfig().crossPromoSettings
            val textView = TextView(parentFrameAds.context)
            textView.text = data.definition
            textView.gravity = Gravity.CENTER
            // At most two lines fit the fixed 50 dp height; longer text is cut off.
            textView.maxLines = 2
            textView.setTextColor(settings.textColor)
            textView.setBackgroundColor(settings.backgroundColor)
            // The width fills the frame. 50.dpToPx() converts 50 dp to pixels for the device
            // density, so the height looks the same on every screen.
            parentFrameAds.addView(
                textView,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    50.dpToPx()
                )
            )
            textView.setOnClickListener {
                TrackerUtils.crosspromo_click(data.id)
                // The id is stored before the listener runs, so it is recorded whatever the
                // listener does next.
                LinksCache.addSeenId(data.id, textView.context)
                clickBannerListener.invoke(data.uri)
            }
        }
    }

    companion object {
        const val TAG = "AdsBannerCrossPromoHelperText"
    }
}
