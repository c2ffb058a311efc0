/*
 * Wraps fetch-and-activate as a suspend call. await resumes with the task's Boolean result or
 * throws the task's failure.
 */
package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.tasks.await

class FetchAndActivateAction(private val remoteConfig: FirebaseRemoteConfig) {
    suspend operator fun invoke() = remoteConfig.fetchAndActivate().await()
}
