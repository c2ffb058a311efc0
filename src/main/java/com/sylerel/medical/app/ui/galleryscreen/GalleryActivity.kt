/*
 * Shows a gallery for an entry once static data is loaded. onCreate has DetailViewModel load from
 * the intent extras and observes that detail merged with BillingViewModel's premium state.
 * Lifecycle steps are passed to the shared AdsManager and to a banner helper when one is set. A
 * GalleryAdsHelper event runs LoadGalleryBannerJob on a background dispatcher.
 */
package com.sylerel.medical.app.ui.galleryscreen

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.billing.BillingViewModel
import com.appodeal.ads.services.stack_analytics.event_service.ArticleScreenCallback
import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.ads.adsnetworks.base.AdsBannerBaseHelper
import com.sylerel.medical.app.data.models.StaticData
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import app.core.AppLog
import app.detail.DetailViewModel
import app.detail.FunctionObserverAdapter
import app.events.AppUtils
import app.events.GalleryAdsHelper
import gallery.GalleryBaseActivity
import app.ads.gallery.LoadGalleryBannerJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GalleryActivity : GalleryBaseActivity() {

    /**
     * hashCode separates log lines coming from several open instances.
     */
    val tag: String = "GalleryActivity " + hashCode()

    /**
     * Null until assigned from outside this class; each lifecycle call on it is null-safe.
     */
    var adsBannerHelper: AdsBannerBaseHelper? = null
    /**
     * Set only when StaticData.isLoaded is true in onCreate; otherwise reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adsCloseView: LinearLayout
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (StaticData.isLoaded) {
            val provider = ViewModelProvider(this)

            val viewModel = provider[DetailViewModel::class.java]
            // A launch without extras fails here; loadDetail reads this bundle.
            val bundle = intent.extras!!
            viewModel.loadDetail(bundle)


            val billingViewModel = provider[BillingViewModel::class.java]

            // Observed with this activity as owner, so updates of the combined detail and premium
            // state stop once it is destroyed.
            AppUtils.zipLiveData(viewModel.detail, billingViewModel.premiumLiveData)
                .observe(this, FunctionObserverAdapter(4, ArticleScreenCallback(this, 5)))



            adsCloseView = findViewById(R.id.adclose_container)
            // The close-ad container starts hidden.
            adsCloseView.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        AppLog.logInfo("AdsManager") { "${tag}: onDestroy" }
        // super.onDestroy runs before the shared and banner ads are destroyed for this activity.
        super.onDestroy()


        AdsManager.adsManagerInstance.destroy(this)
        adsBannerHelper?.destroy(this)
    }

    override fun onPause() {
        AppLog.logInfo("AdsManager") { "${tag}: onPause" }

        // Pause order is helper, AdsManager, super; onResume runs the reverse.
        adsBannerHelper?.pause(this)
        AdsManager.adsManagerInstance.pause(this)
        super.onPause()
    }

    override fun onResume() {

        AppLog.logInfo("AdsManager") { "${tag}: onResume" }

        super.onResume()

        AdsManager.adsManagerInstance.resume(this)
        adsBannerHelper?.resume(this)
    }

    override fun onStart() {
        super.onStart()
        adsBannerHelper?.start(this)
    }

    override fun onStop() {
        super.onStop()
        adsBannerHelper?.stop(this)

    }

    override fun onShowAds(event: GalleryAdsHelper) {
        // Runs off the main thread; lifecycleScope cancels the job when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.Default) { LoadGalleryBannerJob(this@GalleryActivity, event).run() }
    }
}
