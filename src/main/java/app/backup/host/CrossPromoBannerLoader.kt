/*
 * Shows the sponsored label, then asks AdsManager to place a cross-promo banner into the ads
 * frame; load touches views, so it must run on the main thread.
 */
package app.backup.host

import android.view.View
import android.widget.TextView
import android.view.ViewGroup
import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

class CrossPromoBannerLoader(
    private val activity: ItemsListActivity,
    private val adsFrame: ViewGroup,
) {
    suspend fun load() {
        activity.findViewById<TextView>(R.id.sponsoredText).visibility = View.VISIBLE
        AdsManager.showCrossPromoBanner(adsFrame)
    }
}
