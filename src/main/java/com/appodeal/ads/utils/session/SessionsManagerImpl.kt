/*
 * Singleton entry point for session tracking that forwards every SessionsManager call to one
 * SessionsInteractor. Most calls go to its sessionsManager; lifecycle registration and
 * getSessionsState go to the interactor itself.
 */
package com.appodeal.ads.utils.session

import com.appodeal.ads.context.AppContextProvider
import com.appodeal.ads.modules.common.internal.context.ActivityProvider
import com.appodeal.ads.storage.KeyValueStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

internal object SessionsManagerImpl : SessionsManager {

    /**
     * Created on first access of the object, with a Default-dispatcher scope and the app context.
     * The storage is a SessionStorageInteractor wrapping another one that wraps
     * KeyValueStorage.instance, which is the two-level layering that the session lambdas' storage
     * casts expect.
     */
    val interactor = SessionsInteractor(
        CoroutineScope(Dispatchers.Default),
        AppContextProvider.instance,
        SessionStorageInteractor(SessionStorageInteractor(KeyValueStorage.instance))
    )

    override fun registerLifecycleCallback(lifecycleCallback: ActivityProvider.LifecycleCallback) {
        interactor.registerLifecycleCallback(lifecycleCallback)
    }

    override fun getCurrentSessionFlow(): StateFlow<Number> {
        return interactor.sessionsManager.getCurrentSessionFlow()
    }

    override fun startSession() {
        interactor.sessionsManager.startSession()
    }

    override fun getUptime(): Long {
        return interactor.sessionsManager.getUptime()
    }

    override fun getSessionsFlow(): StateFlow<List<Session>> {
        return interactor.sessionsManager.getSessionsFlow()
    }

    override fun stopSession() {
        interactor.sessionsManager.stopSession()
    }

    override fun reset() {
        interactor.sessionsManager.reset()
    }

    override fun updateFromJson(jsonObject: JSONObject) {
        interactor.sessionsManager.updateFromJson(jsonObject)
    }

    override fun getSessionsState(): SessionsState {
        return interactor.getSessionsState()
    }
}
