/*
 * Adapts an MRAID banner to the unified banner API by passing its work to an MraidBannerController
 * that receives this adapter as its MraidAdHost. load sends the ad data to the controller either
 * by URL or by inline payload, or reports a failure at once. requestAd wraps a payload in an
 * IabAdLoadTask and starts it on the shared coroutine scope, and an AdLoadListener carries the
 * result back to the callback. createViewAd builds a BannerViewAd sized to the ad data's actual
 * width and height. Lifecycle events run the base-class handling first and then reach the
 * controller.
 */
package com.appodeal.ads.adapters.iab.mraid.banner

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import loader.MraidAdLoader
import listener.AdLoadListener
import com.appodeal.ads.adapters.iab.mraid.unified.BannerViewAd
import com.appodeal.ads.adapters.iab.mraid.unified.MraidAdData
import com.appodeal.ads.adapters.iab.mraid.unified.MraidAdHost
import com.appodeal.ads.adapters.iab.mraid.unified.MraidBannerController
import com.appodeal.ads.adapters.iab.mraid.unified.MraidViewAdapter
import com.appodeal.ads.adapters.iab.unified.IabAdLoadTask
import com.appodeal.ads.adapters.iab.utils.IabCoroutineUtils
import com.appodeal.ads.modules.common.internal.context.ContextProvider
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.unified.UnifiedBanner
import com.appodeal.ads.unified.UnifiedBannerCallback
import com.appodeal.ads.unified.UnifiedBannerParams
import kotlinx.coroutines.launch
import util.ErrorReporter

class MraidBannerAdapter : UnifiedBanner<MraidAdData>(), MraidAdHost<UnifiedBannerParams, UnifiedBannerCallback> {

    /**
     * Built during construction with this adapter as host, so it already exists when load or any
     * lifecycle hook forwards to it.
     */
    private val delegate = MraidBannerController<MraidBannerAdapter>(this)

    override fun load(
        contextProvider: ContextProvider,
        params: UnifiedBannerParams,
        adData: MraidAdData?,
        callback: UnifiedBannerCallback
    ) {
        // Loading uses the application context; an Activity reaches the controller only through
        // onPrepareToShow.
        val applicationContext = contextProvider.applicationContext
        if (adData != null) {
            // A valid URL takes precedence over an inline payload
            if (ErrorReporter.isValid(adData.url)) {
                delegate.loadFromUrl(applicationContext, params, adData, callback)
                return
            }
            val payload = adData.payload
            // isEmpty rejects null and "" before getTrimmedLength runs, and getTrimmedLength then
            // rejects blank text, so "  \n" (trimmed length 0) falls through to the failure below.
            if (!TextUtils.isEmpty(payload) && TextUtils.getTrimmedLength(payload) > 0) {
                delegate.loadFromPayload(applicationContext, params, adData, callback, adData.payload)
                return
            }
        }
        // Reached when adData is null, or when its url is rejected and its payload is null, empty
        // or blank; the controller is never called in that case.
        callback.onAdLoadFailed(LoadingError.IncorrectAdunit)
    }

    // MraidAdHost implementation
    override fun createViewAd(
        params: UnifiedBannerParams,
        adData: MraidAdData,
        callback: UnifiedBannerCallback
    ): MraidViewAdapter = BannerViewAd(callback, adData, adData.actualWidth, adData.actualHeight)

    /**
     * Turns a payload into an asynchronous load: the task gets the ad data's mediation config and
     * a loader over the same ad data, and its outcome reaches the callback through an
     * AdLoadListener built from this adapter and params.
     */
    override fun requestAd(
        context: Context,
        params: UnifiedBannerParams,
        adData: MraidAdData,
        callback: UnifiedBannerCallback,
        payload: String
    ) {
        val task = IabAdLoadTask(
            context = context,
            payload = payload,
            mediationConfig = adData.mediationConfig,
            adController = MraidAdLoader(adData, 0),
            listener = AdLoadListener(this, params, callback, 2)
        )
        // launch returns at once, so requestAd finishes before the load does.
        IabCoroutineUtils.scope.value.launch { task.run() }
    }

    override fun onClicked() {
        // In each of these hooks the base class runs before the controller.
        super.onClicked()
        delegate.onClicked()
    }

    override fun onPrepareToShow(
        activity: Activity,
        params: UnifiedBannerParams
    ) {
        super.onPrepareToShow(activity, params)
        delegate.onPrepareToShow(activity, params)
    }

    override fun onFinished() {
        super.onFinished()
        delegate.onFinished()
    }

    override fun onDestroy() {
        // Teardown goes only to the controller; no base-class call is made here.
        delegate.onDestroy()
    }


}
