/*
 * Builds the starting sessions state: reads stored app times and sessions through the key-value
 * storage, counts one more session, opens a fresh one and wraps the result in a MutableStateFlow.
 * Saving that state is handed to SaveSessionStateSuspendLambda on an IO coroutine, so the caller
 * gets the flow without waiting for the write.
 */
package com.appodeal.ads.utils.session

import android.os.SystemClock
import com.appodeal.ads.ext.asList
import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.storage.SessionsStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

internal class InitialSessionStateLambda(
    private val interactor: SessionsInteractor
) : (() -> MutableStateFlow<SessionsState>) {

    /**
     * Returns the initial [SessionsState], built from the stored app times and sessions
     * together with a newly started session. The state is persisted in the background.
     */
    override fun invoke(): MutableStateFlow<SessionsState> {
        val storageInteractor = interactor.storageInteractor
        // Upper bound on kept sessions, read from the current value of the session flow and
        // truncated to Int.
        val maxSize = (interactor.sessionsManager.getCurrentSessionFlow().value as Number).toInt()
        val (appTimes, sessions) = with(storageInteractor.storage as SessionStorageInteractor) {
            val keyValueStorage = storage as SessionsStorage
            val launchTimestamp = keyValueStorage.getLaunchTimestamp()
            // No stored launch timestamp means a first launch; zero uptimes and a zero count are
            // used, and the current time is stored as the launch timestamp.
            val storedAppTimes = if (launchTimestamp != null) {
                AppTimes(
                    keyValueStorage.getAppUptime(),
                    keyValueStorage.getAppUptimeMonotonic(),
                    keyValueStorage.getSessionsCount(),
                    launchTimestamp.toLong()
                )
            } else {
                // First launch: remember when the app was started
                val currentTimeMillis = System.currentTimeMillis()
                keyValueStorage.saveLaunchTimestamp(currentTimeMillis)
                AppTimes(0L, 0L, 0, currentTimeMillis)
            }
            // Each start adds one session: a stored count of 4 becomes 5, and a first launch
            // becomes 1; this number becomes the new session's id.
            val appTimes = storedAppTimes.copy(sessionsCount = storedAppTimes.sessionsCount + 1)
            logInternal("SessionsInteractor", "Initial $appTimes")
            val currentSession =
                (storage as SessionsStorage).getSession()?.let(::listOf)
            // Any failure reading or parsing the stored JSON gives an empty list; entries that
            // sessionFromJson maps to null are dropped.
            val restoredSessions = runCatching {
                val json = (storage as SessionsStorage).getSessionsJson()
                JSONArray(json).asList<JSONObject>()
                    .mapNotNull { SessionStorageInteractor.sessionFromJson(it) }
                    .also { logInternal("SessionStorageInteractor", "Sessions list retrieved: $it") }
            }.getOrNull()
            // The stored session comes first, then the restored ones, cut to maxSize: S plus [A,
            // B, C] with maxSize 3 gives [S, A, B].
            val sessions = currentSession.orEmpty() + restoredSessions.orEmpty()
            return@with appTimes to sessions.take(maxSize)
        }
        val startTs = System.currentTimeMillis()
        val startTsMonotonic = SystemClock.elapsedRealtime()
        val session = Session(
            appTimes.sessionsCount,
            UUID.randomUUID().toString(),
            startTs,
            startTsMonotonic,
            0L,
            0L,
            startTs,
            startTsMonotonic,
            0L
        )
        return SessionsState(appTimes, session, sessions)
            .also { state ->
                CoroutineScope(Dispatchers.IO).launch { SaveSessionStateSuspendLambda(storageInteractor, state)() }
            }.let { sessionsState -> MutableStateFlow(sessionsState) }
    }
}
