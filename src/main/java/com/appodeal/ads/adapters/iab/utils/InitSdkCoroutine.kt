/*
 * Builds a coroutine block that initializes the SDK with the key after prepareKey.
 */
package com.appodeal.ads.adapters.iab.utils

import android.content.Context
import kotlinx.coroutines.CoroutineScope

fun InitSdkCoroutine(context: Context, key: String): suspend CoroutineScope.() -> Unit = {
    IabCoroutineUtils.initSdk(context,
        IabCoroutineUtils.prepareKey(key)
    )
}
