/*
 * Base class for view-based MRAID ads that maps MraidViewListener events onto the ad callback. The
 * callback is held as the general UnifiedAdCallback and cast to UnifiedViewAdCallback in the
 * failure handlers. Expand, close, shown and play-video events do nothing. Because they are final,
 * subclasses can't react to them here.
 */
package com.appodeal.ads.adapters.iab.mraid.unified

import browser.BrowserCallback
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.unified.UnifiedAdCallback
import com.appodeal.ads.unified.UnifiedViewAdCallback
import app.dispatch.TaskHolder
import errors.MraidError
import mraid.MraidViewHost
import mraid.MraidViewListener

abstract class MraidViewAdapter(
    callback: UnifiedAdCallback,
    adData: MraidAdData
) : MraidAdBase<UnifiedAdCallback>(callback, adData), MraidViewListener  {

    final override fun onLoadFailed(host: MraidViewHost, error: MraidError) {
        callback.run {
            // Throws ClassCastException if the callback is not a UnifiedViewAdCallback. After the
            // cast, the calls below resolve on the view callback.
            this as UnifiedViewAdCallback
            printError(error.message, error.code)
            // Maps the MRAID error code to a loading error
            onAdLoadFailed(
                when (error.code) {
                    0 -> LoadingError.InternalError
                    1 -> LoadingError.ConnectionError
                    2 -> LoadingError.IncorrectAdunit
                    3 -> LoadingError.IncorrectCreative
                    5 -> LoadingError.TimeoutError
                    6 -> LoadingError.InternalError
                    else -> LoadingError.NoFill
                }
            )
        }
    }

    final override fun onOpenBrowser(host: MraidViewHost, url: String, browserCallback: BrowserCallback) {
        // The context comes from the view host, not from a field.
        MraidBrowserLauncher.openBrowser(
            host.context, url, adData.requestId, adData.timeoutMs,
            TaskHolder(this, browserCallback, 3, 0)
        )
    }

    final override fun onPlayVideo(host: MraidViewHost, url: String?) {}

    final override fun onShowFailed(host: MraidViewHost, error: MraidError) {
        callback.run {
            this as UnifiedViewAdCallback
            printError(error.message, error.code)
            onAdShowFailed()
        }
    }

    final override fun onExpand(host: MraidViewHost) {}

    final override fun onClose(host: MraidViewHost) {}

    final override fun onShown(host: MraidViewHost) {}
}
