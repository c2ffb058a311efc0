/*
 * Loads the gallery banner. It finds the ad frame and shows it on the main thread, then asks
 * AdsManager for a network banner and stores the result on the activity. A non-null helper starts
 * RunAdsFlowJob on the main thread. A null one shows the sponsored label and the cross-promo
 * banner in the same frame. The finally block runs HandleAdsErrorJob under NonCancellable, so it
 * runs after an early return, a thrown error or a cancellation.
 */
package app.ads.gallery

import android.view.ViewGroup
import android.widget.TextView
import android.view.View
import app.core.AppLog
import app.events.GalleryAdsHelper
import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.ui.galleryscreen.GalleryActivity
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class LoadGalleryBannerJob(
    private val activity: GalleryActivity,
    private val adsLoader: GalleryAdsHelper
) {
    private object Ids {
        const val BANNER_FRAME = R.id.adFrame
        const val SPONSORED_LABEL = R.id.sponsoredText
    }

    private object Logs {
        const val TAG = "AdsManager"
    }

    suspend fun run() {
        AppLog.logInfo(Logs.TAG) { "loadBannerAds" }
        try {
            // If the frame is absent, the job returns at once, and finally still runs the error
            // handler.
            val frame = withContext(Dispatchers.Main) {
                activity.findViewById<ViewGroup>(Ids.BANNER_FRAME)
            } ?: return

            withContext(Dispatchers.Main) {
                ShowBannerInFrameJob(frame, activity).run()
            }

            val adsManager = AdsManager.adsManagerInstance
            AppLog.logInfo(Logs.TAG) { "AdsManager.getBanner" }
            // A null result sends control to the cross-promo path below.
            activity.adsBannerHelper = adsManager.getBanner(activity, frame) { "banner loaded" }
            if (activity.adsBannerHelper != null) {
                AppLog.logInfo(Logs.TAG) { "adsHelper is not null" }

                withContext(Dispatchers.Main) {
                    RunAdsFlowJob(activity, activity, adsLoader).run()
                }

            } else {
                AppLog.logInfo(Logs.TAG) { "adsHelper is null" }
                // No network banner: fall back to the cross-promo banner
                withContext(Dispatchers.Default) {
                    AppLog.logInfo(Logs.TAG) { "AdsManager.showCrossPromoBanner" }

                    // The frame is looked up again. If it is absent, return@withContext skips only
                    // the cross-promo block, and the job continues to finally.
                    val crossPromoFrame = withContext(Dispatchers.Main) {
                        activity.findViewById<ViewGroup>(Ids.BANNER_FRAME)
                    } ?: return@withContext

                    try {
                        withContext(Dispatchers.Main.immediate) {
                            activity.findViewById<TextView>(Ids.SPONSORED_LABEL).visibility = View.VISIBLE
                        }
                        AdsManager.showCrossPromoBanner(crossPromoFrame)
                    } catch (t: Throwable) {
                        // Logging under NonCancellable lets it suspend even when the failure is a
                        // cancellation. The rethrow then passes the error on to finally.
                        withContext(NonCancellable) {
                            AppLog.logInfo(Logs.TAG) { "adsBannerCrossPromoView is not null" }
                        }
                        throw t
                    }

                    withContext(NonCancellable) {
                        AppLog.logInfo(Logs.TAG) { "adsBannerCrossPromoView is not null" }
                    }
                }
            }
        } finally {
            // NonCancellable lets the handler suspend and finish even though the coroutine may
            // already be cancelled.
            withContext(NonCancellable) {
                HandleAdsErrorJob(activity).run()
            }
        }
    }
}
