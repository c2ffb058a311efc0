/*
 * Adapts an MRAID interstitial to the unified interstitial API through an
 * MraidInterstitialController that receives this adapter as its MraidInterstitialHost. load routes
 * the ad data to the controller either by URL or by inline payload, or fails at once. requestAd
 * wraps a payload in an IabAdLoadTask started on the shared coroutine scope. Show, click, finish
 * and destroy events go to the same controller. As host, the adapter also supplies a fixed Static
 * ad type and builds the full-screen ad in createFullscreenAd.
 */
package com.appodeal.ads.adapters.iab.mraid.interstitial

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import loader.MraidAdLoader
import listener.AdLoadListener
import mraid.AdType
import com.appodeal.ads.adapters.iab.mraid.unified.MraidAdData
import com.appodeal.ads.adapters.iab.mraid.unified.MraidInterstitialAd
import com.appodeal.ads.adapters.iab.mraid.unified.MraidInterstitialController
import com.appodeal.ads.adapters.iab.mraid.unified.MraidInterstitialHost
import com.appodeal.ads.adapters.iab.unified.IabAdLoadTask
import com.appodeal.ads.adapters.iab.utils.IabCoroutineUtils
import com.appodeal.ads.modules.common.internal.context.ContextProvider
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.unified.UnifiedInterstitial
import com.appodeal.ads.unified.UnifiedInterstitialCallback
import com.appodeal.ads.unified.UnifiedInterstitialParams
import kotlinx.coroutines.launch
import util.ErrorReporter

class MraidInterstitialAdapter :
    UnifiedInterstitial<MraidAdData>(),
    MraidInterstitialHost<UnifiedInterstitialParams, UnifiedInterstitialCallback> {

    /**
     * Receives this adapter as host, which exposes adType, createFullscreenAd and requestAd to it;
     * show and the lifecycle hooks forward to this one instance.
     */
    private val delegate = MraidInterstitialController<MraidInterstitialAdapter>(this)

    override fun load(
        contextProvider: ContextProvider,
        params: UnifiedInterstitialParams,
        adData: MraidAdData?,
        callback: UnifiedInterstitialCallback
    ) {
        // Loading works from the application context; an Activity arrives only later, through show
        // and onPrepareToShow.
        val applicationContext = contextProvider.applicationContext
        if (adData != null) {
            // A valid URL takes precedence over an inline payload
            if (ErrorReporter.isValid(adData.url)) {
                delegate.loadFromUrl(applicationContext, params, adData, callback)
                return
            }
            val payload = adData.payload
            // Null or "" fails isEmpty first; text such as "   " passes that check but has trimmed
            // length 0, so it also ends in the failure below.
            if (!TextUtils.isEmpty(payload) && TextUtils.getTrimmedLength(payload) > 0) {
                delegate.loadFromPayload(applicationContext, params, adData, callback, adData.payload)
                return
            }
        }
        // Reached when adData is null, or when the url is rejected and no non-blank payload is
        // present.
        callback.onAdLoadFailed(LoadingError.IncorrectAdunit)
    }

    // UnifiedInterstitial implementation
    override fun show(
        activity: Activity,
        callback: UnifiedInterstitialCallback
    ) = delegate.show(activity, callback)

    /**
     * Base-class preparation runs before the controller's; onClicked and onFinished follow the
     * same order.
     */
    override fun onPrepareToShow(
        activity: Activity,
        params: UnifiedInterstitialParams
    ) {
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
        // Only the controller is torn down here; the base class is not called.
        delegate.onDestroy()
    }

    // MraidInterstitialHost implementation
    override val adType: AdType = AdType.Static

    /**
     * Unlike the banner and MREC view hosts, this host needs a Context; the full-screen ad is
     * built from it together with the callback and the ad data.
     */
    override fun createFullscreenAd(
        context: Context,
        params: UnifiedInterstitialParams,
        adData: MraidAdData,
        callback: UnifiedInterstitialCallback
    ): MraidInterstitialAd = MraidInterstitialAd(context, callback, adData, 0)

    /**
     * Starts an asynchronous load of the payload; the loader and the task's mediation config both
     * come from adData, and the listener ties the result back to this adapter, params and
     * callback.
     */
    override fun requestAd(
        context: Context,
        params: UnifiedInterstitialParams,
        adData: MraidAdData,
        callback: UnifiedInterstitialCallback,
        payload: String
    ) {
        val task = IabAdLoadTask(
            context = context,
            payload = payload,
            mediationConfig = adData.mediationConfig,
            adController = MraidAdLoader(adData, 0),
            listener = AdLoadListener(this, params, callback, 3)
        )
        // Launching on the shared scope lets requestAd return before the load completes.
        IabCoroutineUtils.scope.value.launch { task.run() }
    }
}
