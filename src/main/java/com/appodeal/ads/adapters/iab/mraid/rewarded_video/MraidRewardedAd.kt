/*
 * Loads and shows an MRAID rewarded ad through a MraidInterstitialController built around this
 * instance, which serves as its host. load chooses between ad markup and an ad URL from the
 * MraidAdData. loadAdAsync starts an IabAdLoadTask on a coroutine, and createAd builds the
 * MraidInterstitialAd. The prepare, show, click, finish and destroy lifecycle calls are passed on
 * to the same controller.
 */
package com.appodeal.ads.adapters.iab.mraid.rewarded_video

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import app.cache.CacheManager
import com.appodeal.ads.adapters.iab.mraid.unified.MraidAdData
import com.appodeal.ads.adapters.iab.mraid.unified.MraidInterstitialAd
import com.appodeal.ads.adapters.iab.mraid.unified.MraidInterstitialController
import com.appodeal.ads.adapters.iab.mraid.unified.MraidInterstitialHost
import com.appodeal.ads.adapters.iab.unified.IabAdLoadTask
import com.appodeal.ads.adapters.iab.utils.IabCoroutineUtils
import com.appodeal.ads.adapters.iab.utils.RunnableCoroutine
import com.appodeal.ads.modules.common.internal.context.ContextProvider
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.unified.UnifiedAdCallback
import com.appodeal.ads.unified.UnifiedAdParams
import com.appodeal.ads.unified.UnifiedRewarded
import com.appodeal.ads.unified.UnifiedRewardedCallback
import com.appodeal.ads.unified.UnifiedRewardedParams
import kotlinx.coroutines.launch
import loader.MraidAdLoader
import app.util.AdType2
import support.ErrorReporter

class MraidRewardedAd : UnifiedRewarded(), MraidInterstitialHost {

    override val adType = AdType2.Rewarded

    /**
     * Created when this object is constructed, so one controller exists before load and serves
     * every later lifecycle call.
     */
    val controller = MraidInterstitialController(this)

    override fun load(
        contextProvider: ContextProvider,
        params: UnifiedRewardedParams,
        data: Any?,
        callback: UnifiedRewardedCallback
    ) {
        // A null data gives null here, but non-null data of any other type throws
        // ClassCastException.
        val mraidData = data as MraidAdData?
        val context = contextProvider.applicationContext
        if (mraidData != null) {
            // Markup that is already present is loaded directly, otherwise the ad is fetched from its URL
            if (ErrorReporter.hasContent(mraidData.html)) {
                controller.loadMarkup(context, params, mraidData, callback)
                return
            }
            val url = mraidData.url
            // A URL that is empty or only whitespace, such as "  " with trimmed length 0, is
            // skipped and falls through to the failure below.
            if (!TextUtils.isEmpty(url) && TextUtils.getTrimmedLength(url) > 0) {
                controller.loadUrl(context, params, mraidData, callback, mraidData.url)
                return
            }
        }
        // Reached when the data is null, or when it has neither content nor a usable URL.
        callback.onAdLoadFailed(LoadingError.IncorrectAdunit)
    }

    override fun loadAdAsync(
        context: Context,
        params: UnifiedAdParams,
        adData: MraidAdData,
        callback: UnifiedAdCallback,
        url: String
    ) {
        // The params and callback must be the rewarded types; any other type makes these casts
        // throw ClassCastException.
        val cacheManager = CacheManager(
            this,
            params as UnifiedRewardedParams,
            callback as UnifiedRewardedCallback,
            5
        )
        val task = IabAdLoadTask(
            context,
            url,
            adData.placementId,
            MraidAdLoader(adData, 0),
            cacheManager
        )
        // The task runs inside a coroutine on taskScope, so this method returns before loading
        // finishes. The callback is handed to CacheManager and is not called here.
        IabCoroutineUtils.taskScope.launch(block = RunnableCoroutine(task))
    }

    override fun createAd(
        context: Context,
        params: UnifiedRewardedParams,
        adData: MraidAdData,
        callback: UnifiedRewardedCallback
    ) = MraidInterstitialAd(context, callback, adData, 1)

    override fun onPrepareToShow(activity: Activity, params: UnifiedRewardedParams) {
        // The base class handles the call first, then the controller.
        super.onPrepareToShow(activity, params)
        controller.onPrepareToShow(activity, params)
    }

    override fun show(activity: Activity, callback: UnifiedRewardedCallback) {
        controller.show(activity, callback)
    }

    override fun onClicked() {
        super.onClicked()
        controller.onClicked()
    }

    override fun onFinished() {
        super.onFinished()
        controller.onFinished()
    }

    override fun onDestroy() {
        controller.onDestroy()
    }
}
