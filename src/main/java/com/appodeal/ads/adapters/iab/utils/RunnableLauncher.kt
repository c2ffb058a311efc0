/*
 * Returns a coroutine block that just runs the given Runnable.
 */
package com.appodeal.ads.adapters.iab.utils

import kotlinx.coroutines.CoroutineScope

fun RunnableLauncher(runnable: Runnable): suspend CoroutineScope.() -> Unit = {
    runnable.run()
}
