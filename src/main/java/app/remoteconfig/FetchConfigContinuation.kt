/*
 * Continuation for RemoteConfigLoader.loadRemoteConfig. It carries a label, the last resumed
 * result and fields for a loader, Gson, remote config and state. On resume it records the result
 * and restarts loadRemoteConfig with itself as the completion.
 */
package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

class FetchConfigContinuation(
        private val owner: RemoteConfigLoader,
        completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var repository: RemoteConfigLoader? = null
    var gson: Gson? = null
    var state: Any? = null
    var remoteConfig: FirebaseRemoteConfig? = null
    var resultValue: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        resultValue = result
        // The sign bit marks a resume; loadRemoteConfig runs with this continuation as its
        // completion.
        label = label or Int.MIN_VALUE
        // Returns the loader's result directly, or COROUTINE_SUSPENDED if it suspends again, in
        // which case this continuation is resumed later.
        return owner::loadRemoteConfig.startCoroutineUninterceptedOrReturn(this)
    }
}
