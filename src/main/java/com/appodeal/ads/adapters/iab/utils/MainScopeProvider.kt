package com.appodeal.ads.adapters.iab.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

// Creates a new scope on the main dispatcher each time it is invoked
object MainScopeProvider : () -> CoroutineScope {
    /**
     * A fresh Job per scope; its blocks run on the main thread.
     */
    override fun invoke(): CoroutineScope = CoroutineScope(Dispatchers.Main)
}
