/*
 * Tears down a shown consent form and records its outcome. It resets the session and global
 * showing flags and finishes the activity, then stores, saves and applies consent before notifying
 * the listener.
 */
package com.appodeal.consent.internal

import com.appodeal.consent.Consent
import com.appodeal.consent.view.ConsentActivity
import org.json.JSONObject

internal fun ConsentCloseLambda(
    session: ConsentFormSession,
    consent: JSONObject?,
) {
    session.status = ConsentFormSession.STATUS_IDLE
    ConsentActivity.isShowing = false
    session.activity?.finish()
    session.activity = null
    DatabaseInstaller.isFormShowing = false
    // A null result keeps the previous consent but sets its status to NON_PERSONALIZED.
    DatabaseInstaller.consent = consent?.let(::Consent) ?: DatabaseInstaller.consent.copy(status = Consent.Status.NON_PERSONALIZED)
    RunAdsFlowJob.saveConsent(DatabaseInstaller.consent, session.context.applicationContext)
    RunAdsFlowJob.applyConsent(DatabaseInstaller.consent, session.context.applicationContext)
    session.listener.onClosed()
}
