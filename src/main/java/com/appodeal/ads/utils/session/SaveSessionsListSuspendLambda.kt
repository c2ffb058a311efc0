/*
 * Saves the given sessions list through saveSessions on the interactor's inner
 * SessionStorageInteractor.
 */
package com.appodeal.ads.utils.session

internal class SaveSessionsListSuspendLambda(
    private val interactor: SessionStorageInteractor,
    private val sessions: List<Session>,
) {

    suspend operator fun invoke() {
        with(interactor.storage as SessionStorageInteractor) {
            saveSessions(sessions)
        }
    }

}
