/*
 * Reacts to an activity for a consent form session: type 0 stores it and reports opening on the
 * session's main scope, and any other type clicks the consent view's close button.
 */
package com.appodeal.consent.internal

import android.app.Activity
import kotlinx.coroutines.launch

internal class ConsentActivityCallback(
    private val session: ConsentFormSession,
    private val type: Int
) : (Activity) -> Unit {
    override fun invoke(activity: Activity) {
        when (type) {
            0 -> {
                session.activity = activity
                session.scope.launch {
                    session.listener.onOpened()
                }
            }
            else -> session.consentView.value.closeButton.callOnClick()
        }
    }
}
