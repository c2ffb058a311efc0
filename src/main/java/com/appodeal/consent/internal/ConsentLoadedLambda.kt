/*
 * Marks the session loaded and tells the listener on the calling thread.
 */
package com.appodeal.consent.internal

internal fun ConsentLoadedLambda(session: ConsentFormSession) {
    session.status = ConsentFormSession.STATUS_LOADED
    session.listener.onLoaded()
}
