/*
 * Persists a whole SessionsState in three steps through the interactor's inner storage wrapper:
 * app times first, then the sessions list via saveSessions, then the current session.
 */
package com.appodeal.ads.utils.session

import com.appodeal.ads.storage.SessionsStorage

internal class SaveSessionStateSuspendLambda(
    private val interactor: SessionStorageInteractor,
    private val sessionsState: SessionsState,
) {

    suspend operator fun invoke() {
        with(interactor.storage as SessionStorageInteractor) {
            (storage as SessionsStorage).saveAppTimes(sessionsState.appTimes)
            saveSessions(sessionsState.sessions)
            (storage as SessionsStorage).saveSession(sessionsState.session)
        }
    }

}
