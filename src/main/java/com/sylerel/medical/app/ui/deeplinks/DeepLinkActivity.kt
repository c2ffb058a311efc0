/*
 * Receives intents that may carry a Firebase Dynamic Link, both at launch and when a running
 * instance gets a new intent, and routes each through handleDeepLink. That method resolves the
 * link asynchronously, passes a success to DeepLinkSuccessListener and logs a failure.
 */
package com.sylerel.medical.app.ui.deeplinks

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.appodeal.ads.nativead.a_2
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import app.core.AppLog
import linking.DeepLinkSuccessListener

class DeepLinkActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLog.logInfo("DeepLinkActivity") { "onCreate" }

        handleDeepLink(intent)
    }


    /**
     * Called when the activity is already running; the new intent goes straight to handleDeepLink,
     * and setIntent is not called.
     */
    override fun onNewIntent(intent: Intent) {

        AppLog.logInfo("DeepLinkActivity") { "onNewIntent" }

        handleDeepLink(intent)
    }

    fun handleDeepLink(intent: Intent) {
        // Resolves the dynamic link carried by the intent and hands the result to the link handler
        val onDeepLink = a_2(intent, this, 2)
        // Both listeners are registered with this activity as scope, so they are removed when it
        // stops.
        Firebase.dynamicLinks
            .getDynamicLink(intent)
            .addOnSuccessListener(this, DeepLinkSuccessListener(onDeepLink))
            .addOnFailureListener(this) { e -> AppLog.logError("DeepLinkActivity", e) { "getDynamicLink failed" } }

    }
}
