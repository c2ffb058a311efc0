/*
 * Starts loading an interstitial ad. The generic fullscreen params and callback are narrowed to
 * their interstitial types. They are then combined with a listener and a loader into one load
 * task. That task is launched on a shared coroutine scope, so the call returns before loading
 * finishes.
 */
package com.appodeal.ads.adapters.iab.vast.interstitial

import android.content.Context
import com.appodeal.ads.adapters.iab.unified.m_2
import com.appodeal.ads.adapters.iab.utils.e_2
import com.appodeal.ads.adapters.iab.vast.unified.b
import com.appodeal.ads.adapters.iab.vast.unified.d
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback
import com.appodeal.ads.unified.UnifiedFullscreenAdParams
import com.appodeal.ads.unified.UnifiedInterstitialCallback
import com.appodeal.ads.unified.UnifiedInterstitialParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import listeners.AdLoadListener
import mraid.MraidAdLoader

class a_2 : b() {

    override fun f(
        context: Context,
        params: UnifiedFullscreenAdParams,
        d1: d,
        callback: UnifiedFullscreenAdCallback,
        s: String
    ) {
        // Both casts throw ClassCastException if the caller passes params or a callback that are
        // not the interstitial variants.
        val unifiedInterstitialParams = params as UnifiedInterstitialParams
        val unifiedInterstitialCallback = callback as UnifiedInterstitialCallback
        val listener = AdLoadListener(this, unifiedInterstitialParams, unifiedInterstitialCallback, 6)
        val loadTask = m_2(
            context,
            s,
            d1.restrictedData,
            MraidAdLoader(d1, 1),
            listener
        )
        // Run the load task on the shared IAB coroutine scope
        val scope = com.appodeal.ads.adapters.iab.utils.m_2.b.value as CoroutineScope
        // launch does not wait for the body, so f returns while the load task may still be
        // running.
        scope.launch(block = e_2(loadTask, null) as suspend CoroutineScope.() -> Unit)
    }
}
