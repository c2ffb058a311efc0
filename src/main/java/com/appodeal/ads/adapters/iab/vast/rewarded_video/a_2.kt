/*
 * Starts loading a rewarded ad. The generic fullscreen params and callback are narrowed to their
 * rewarded types. They are then combined with a listener and a loader into one load task. That
 * task is launched on a shared coroutine scope, so the call returns before loading finishes.
 */
package com.appodeal.ads.adapters.iab.vast.rewarded_video

import android.content.Context
import com.appodeal.ads.adapters.iab.unified.m_2
import com.appodeal.ads.adapters.iab.vast.unified.d
import com.appodeal.ads.adapters.iab.vast.unified.e_2
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback
import com.appodeal.ads.unified.UnifiedFullscreenAdParams
import com.appodeal.ads.unified.UnifiedRewardedCallback
import com.appodeal.ads.unified.UnifiedRewardedParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import listeners.AdLoadListener
import mraid.MraidAdLoader

class a_2 : e_2() {

    override fun f(
        context: Context,
        params: UnifiedFullscreenAdParams,
        d1: d,
        callback: UnifiedFullscreenAdCallback,
        s: String
    ) {
        // Both casts throw ClassCastException if the caller passes params or a callback that are
        // not the rewarded variants.
        val unifiedRewardedParams = params as UnifiedRewardedParams
        val unifiedRewardedCallback = callback as UnifiedRewardedCallback
        val listener = AdLoadListener(this, unifiedRewardedParams, unifiedRewardedCallback, 7)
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
        scope.launch(
            block = com.appodeal.ads.adapters.iab.utils.e_2(loadTask, null) as suspend CoroutineScope.() -> Unit
        )
    }
}
