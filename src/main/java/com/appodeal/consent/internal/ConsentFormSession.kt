/*
 * Holds the shared state of one consent form: its current activity, an idle or loaded status, a
 * main-dispatcher coroutine scope for listener calls, and a lazily built consent view.
 */
package com.appodeal.consent.internal

import android.app.Activity
import android.content.Context
import com.appodeal.consent.ConsentForm
import com.appodeal.consent.ConsentManagerError
import com.appodeal.consent.view.ConsentView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ConsentFormSession(
    val context: Context,
    val listener: ConsentForm
) {
    companion object {
        const val STATUS_IDLE = 1
        const val STATUS_LOADED = 3
    }

    var activity: Activity? = null
    var status = STATUS_IDLE
    val scope = CoroutineScope(Dispatchers.Main)
    /**
     * The view is built on first access, for example when the activity callback clicks its close
     * button.
     */
    val consentView = lazy {
        ConsentView(context)
    }

    fun reportError(error: ConsentManagerError) {
        scope.launch {
            listener.onError(error)
        }
    }
}
