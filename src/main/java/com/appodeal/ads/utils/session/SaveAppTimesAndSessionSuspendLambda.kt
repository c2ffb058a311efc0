/*
 * Writes the given app times and then the given session to the key-value storage reached through
 * the inner SessionStorageInteractor that the interactor wraps.
 */
package com.appodeal.ads.utils.session

import com.appodeal.ads.storage.SessionsStorage

internal class SaveAppTimesAndSessionSuspendLambda(
    private val interactor: SessionStorageInteractor,
    private val appTimes: AppTimes,
    private val session: Session
) {

    suspend operator fun invoke() {
        with(interactor.storage as SessionStorageInteractor) {
            (storage as SessionsStorage).saveAppTimes(appTimes)
            (storage as SessionsStorage).saveSession(session)
        }
    }

}
