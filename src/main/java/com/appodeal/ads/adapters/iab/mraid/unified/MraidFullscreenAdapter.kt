/*
 * Base class for fullscreen MRAID ads that turns MraidListener events into
 * UnifiedFullscreenAdCallback calls. The listener methods are final, so subclasses can't change
 * this mapping. Failures print the message and code before they are reported. Browser requests go
 * to MraidBrowserLauncher with this adapter's context.
 */
package com.appodeal.ads.adapters.iab.mraid.unified

import android.content.Context
import browser.BrowserCallback
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.unified.UnifiedFullscreenAdCallback
import app.dispatch.TaskHolder
import errors.MraidError
import mraid.MraidAdHost
import mraid.MraidListener

abstract class MraidFullscreenAdapter(
    val context: Context,
    callback: UnifiedFullscreenAdCallback,
    adData: MraidAdData
) : MraidAdBase<UnifiedFullscreenAdCallback>(callback, adData),
    MraidListener {

    final override fun onLoaded(host: MraidAdHost) = callback.onAdLoaded()

    final override fun onShown(host: MraidAdHost) = callback.onAdShown()

    /**
     * Codes 0 and 6 both report InternalError. Any other unlisted code, such as 4 or -1, reports
     * NoFill.
     */
    final override fun onLoadFailed(host: MraidAdHost, error: MraidError) {
        callback.run {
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

    final override fun onShowFailed(host: MraidAdHost, error: MraidError) {
        callback.run {
            printError(error.message, error.code)
            onAdShowFailed()
        }
    }

    final override fun onOpenBrowser(
        host: MraidAdHost,
        url: String,
        browserCallback: BrowserCallback
    ) {
        // Passes the ad data's request id and timeout, and a TaskHolder that wraps this adapter
        // and the browser callback.
        MraidBrowserLauncher.openBrowser(
            context,
            url,
            adData.requestId,
            adData.timeoutMs,
            TaskHolder(this, browserCallback, 3, 0)
        )
    }

    /**
     * Video play requests trigger no callback.
     */
    final override fun onPlayVideo(host: MraidAdHost, url: String?) {}
}
