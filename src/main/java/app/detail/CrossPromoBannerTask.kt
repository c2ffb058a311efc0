/*
 * Shows a cross-promo banner on the detail screen. It looks up the banner container on the main
 * thread and returns early if the layout has none, then shows sponsored text and hands the
 * container to the ads manager. Start and end are logged, and the end is logged even on failure.
 */
package app.detail

import android.view.ViewGroup
import app.core.Logger
import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class CrossPromoBannerTask(val activity: DetailActivity) {

    suspend operator fun invoke() {
        Logger.logInfo("AdsManager") { "initCrossPromoBanner() START" }

        val adContainer: ViewGroup? = withContext(Dispatchers.Main) {
            activity.findViewById(R.id.crossPromoBannerContainer)
        }

        if (adContainer == null) return

        try {
            Logger.logInfo("AdsManager") { "Показ Appodeal (Cross Promo)" }
            withContext(Dispatchers.Main.immediate) {
                SponsoredTextShower(activity).show()
            }

            AdsManager.showCrossPromoBanner(adContainer)
        } finally {
            // NonCancellable lets the end log run even when the coroutine was cancelled.
            withContext(NonCancellable) {
                Logger.logInfo("AdsManager") { "initCrossPromoBanner() END" }
            }
        }
    }

}
