/*
 * Adapts an MRAID MREC ad to the unified MREC API by forwarding work to an MraidMrecController
 * that holds this adapter as its MraidAdHost. load chooses between the controller's URL and
 * inline-payload paths, or fails immediately. requestAd starts an IabAdLoadTask on the shared
 * coroutine scope, and an AdLoadListener routes its result to the callback. createViewAd builds an
 * MraidMrecAd from the callback and ad data without explicit sizes. Lifecycle hooks call the base
 * class first and then the controller.
 */
package com.appodeal.ads.adapters.iab.mraid.mrec

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import loader.MraidAdLoader
import listener.AdLoadListener
import com.appodeal.ads.adapters.iab.mraid.unified.MraidAdData
import com.appodeal.ads.adapters.iab.mraid.unified.MraidAdHost
import com.appodeal.ads.adapters.iab.mraid.unified.MraidMrecAd
import com.appodeal.ads.adapters.iab.mraid.unified.MraidMrecController
import com.appodeal.ads.adapters.iab.mraid.unified.MraidViewAdapter
import com.appodeal.ads.adapters.iab.unified.IabAdLoadTask
import com.appodeal.ads.adapters.iab.utils.IabCoroutineUtils
import com.appodeal.ads.modules.common.internal.context.ContextProvider
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.unified.UnifiedMrec
import com.appodeal.ads.unified.UnifiedMrecCallback
import com.appodeal.ads.unified.UnifiedMrecParams
import kotlinx.coroutines.launch
import util.ErrorReporter

class MraidMrecAdapter : UnifiedMrec<MraidAdData>(), MraidAdHost<UnifiedMrecParams, UnifiedMrecCallback> {

    /**
     * Constructed with this adapter as host, so it is ready before load or any lifecycle hook
     * forwards to it.
     */
    private val delegate = MraidMrecController<MraidMrecAdapter>(this)

    override fun load(
        contextProvider: ContextProvider,
        params: UnifiedMrecParams,
        adData: MraidAdData?,
        callback: UnifiedMrecCallback
    ) {
        // The controller loads with the application context; an Activity is handed over only in
        // onPrepareToShow.
        val applicationContext = contextProvider.applicationContext
        if (adData != null) {
            // A valid URL takes precedence over an inline payload
            if (ErrorReporter.isValid(adData.url)) {
                delegate.loadFromUrl(applicationContext, params, adData, callback)
                return
            }
            val payload = adData.payload
            // isEmpty screens out null and "" before getTrimmedLength runs; getTrimmedLength then
            // screens out whitespace-only text such as "\t " (trimmed length 0).
            if (!TextUtils.isEmpty(payload) && TextUtils.getTrimmedLength(payload) > 0) {
                delegate.loadFromPayload(applicationContext, params, adData, callback, adData.payload)
                return
            }
        }
        // Reached when adData is null, or when the url is rejected and the payload is null, empty
        // or blank.
        callback.onAdLoadFailed(LoadingError.IncorrectAdunit)
    }

    // UnifiedMrec implementation
    override fun onPrepareToShow(
        activity: Activity,
        params: UnifiedMrecParams
    ) {
        // Base-class preparation first, then the controller's; onClicked and onFinished keep the
        // same order.
        super.onPrepareToShow(activity, params)
        delegate.onPrepareToShow(activity, params)
    }

    override fun onClicked() {
        super.onClicked()
        delegate.onClicked()
    }

    override fun onFinished() {
        super.onFinished()
        delegate.onFinished()
    }

    override fun onDestroy() {
        // Only the controller is destroyed here; the base class is not called.
        delegate.onDestroy()
    }

    // MraidAdHost implementation
    override fun createViewAd(
        params: UnifiedMrecParams,
        adData: MraidAdData,
        callback: UnifiedMrecCallback
    ): MraidViewAdapter = MraidMrecAd(callback, adData)

    /**
     * Wraps the payload in an asynchronous task whose loader and mediation config both come from
     * adData; the AdLoadListener built from this adapter, params and callback delivers the
     * outcome.
     */
    override fun requestAd(
        context: Context,
        params: UnifiedMrecParams,
        adData: MraidAdData,
        callback: UnifiedMrecCallback,
        payload: String
    ) {
        val task = IabAdLoadTask(
            context = context,
            payload = payload,
            mediationConfig = adData.mediationConfig,
            adController = MraidAdLoader(adData, 0),
            listener = AdLoadListener(this, params, callback, 4)
        )
        // launch returns at once, so requestAd returns while the load is still running.
        IabCoroutineUtils.scope.value.launch { task.run() }
    }
}
