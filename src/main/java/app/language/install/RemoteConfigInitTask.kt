/*
 * Runs the second startup batch: the remote config load first, then two tasks at once. It returns
 * only when both tasks have finished.
 */
package app.language.install

import android.app.Application
import io.sentry.hints.AppServices
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Second batch: loads the remote config, then runs [SettingsLoadTask] and
 * [ServiceInitTask] in parallel.
 */
class RemoteConfigInitTask(
    private val scope: CoroutineScope,
    private val application: Application
) {
    suspend fun run() {
        // The config comes from AppServices.application(), not from the application passed in.
        val remoteConfig = AppServices.application().getConfig()
        // Finishes before either parallel task starts, so both tasks can read the loaded config.
        remoteConfig.loadRemoteConfig()
        val deferreds = listOf(
            scope.async { SettingsLoadTask(application).run() },
            scope.async { ServiceInitTask(application).run() }
        )
        // Rethrows the first failure, so the caller never sees partial success.
        deferreds.awaitAll()
    }
}
