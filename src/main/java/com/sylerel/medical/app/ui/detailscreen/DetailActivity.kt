/*
 * Shows a detail entry once static data is loaded. onCreate has DetailViewModel load the entry
 * described by the intent extras. It merges that detail with BillingViewModel's premium state into
 * one stream observed for this activity's lifetime. Each lifecycle step is forwarded to the shared
 * AdsManager and, when set, to a banner helper. A ShowAdsEvent starts ad loading on a background
 * dispatcher.
 */
package com.sylerel.medical.app.ui.detailscreen

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.billing.BillingViewModel
import com.appodeal.ads.services.stack_analytics.event_service.ArticleScreenCallback
import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.ads.adsnetworks.base.AdsBannerBaseHelper
import com.sylerel.medical.app.data.models.StaticData
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import app.core.AppLog
import app.detail.BaseDetailActivity
import app.detail.DetailViewModel
import app.detail.DetailAdsLoader
import app.detail.FunctionObserverAdapter
import app.events.AppUtils
import app.events.ShowAdsEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DetailActivity : BaseDetailActivity() {

    /**
     * hashCode separates log lines coming from several open instances.
     */
    val tag = "DetailActivity " + hashCode()

    /**
     * Null until assigned from outside this class; every lifecycle call on it is null-safe.
     */
    var adsBannerHelper: AdsBannerBaseHelper? = null
    /**
     * Assigned only inside the StaticData.isLoaded branch of onCreate; reading it when that branch
     * was skipped throws UninitializedPropertyAccessException.
     */
    lateinit var adsCloseView: ViewGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When static data is not loaded, no view model is created and nothing is observed.
        if (StaticData.isLoaded) {

            val provider = ViewModelProvider(this)


            val viewModel = provider[DetailViewModel::class.java]
            // A launch without extras fails here; the bundle is what loadDetail reads.
            val bundle = intent.extras!!
            viewModel.loadDetail(bundle)


            val billingViewModel = provider[BillingViewModel::class.java]

            // The detail and premium LiveData are combined by AppUtils.zipLiveData and observed
            // with this activity as owner, so delivery stops once it is destroyed.
            AppUtils.zipLiveData(viewModel.detail, billingViewModel.premiumLiveData)
                .observe(this, FunctionObserverAdapter(1, ArticleScreenCallback(this, 3)))

            adsCloseView = findViewById(R.id.adclose_container)
            // The close-ad container starts hidden.
            adsCloseView.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        AppLog.logInfo("AdsManager") { "$tag: onDestroy" }
        // super.onDestroy runs first, then shared and banner ads are torn down for this activity.
        super.onDestroy()
        AdsManager.adsManagerInstance.destroy(this)
        adsBannerHelper?.destroy(this)
    }

    override fun onPause() {
        AppLog.logInfo("AdsManager") { "${tag}: onPause" }

        // Pausing goes helper, AdsManager, then super; onResume reverses it: super, AdsManager,
        // then helper.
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

    override fun onShowAds(showAds: ShowAdsEvent) {
        // Dispatchers.Default keeps ad loading off the main thread, and lifecycleScope cancels the
        // job when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.Default) {
            DetailAdsLoader(this@DetailActivity, showAds).load()
        }
    }


    override fun onStart() {
        AppLog.logInfo("AdsManager") { "${tag}: onStart" }
        super.onStart()
        adsBannerHelper?.start(this)
    }

    override fun onStop() {
        AppLog.logInfo("AdsManager") { "${tag}: onStop" }
        super.onStop()
        adsBannerHelper?.stop(this)
    }
}
