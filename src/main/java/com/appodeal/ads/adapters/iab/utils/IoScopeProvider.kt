package com.appodeal.ads.adapters.iab.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

// Creates a new scope on the IO dispatcher each time it is invoked
object IoScopeProvider : () -> CoroutineScope {
    /**
     * CoroutineScope adds a fresh Job, so each scope cancels independently.
     */
    override fun invoke(): CoroutineScope = CoroutineScope(Dispatchers.IO)
}
