package app.core

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.launch

// Debounces calls: cancels the pending job and launches one that runs action after delayMillis
class LaunchDelayedJob<T>(val jobRef: kotlin.jvm.internal.Ref.ObjectRef<kotlinx.coroutines.Job?>, val scope: LifecycleCoroutineScope, val delayMillis: Long, val action: (T) -> Any?) : (T) -> kotlin.Unit {
    /**
     * Cancelling first means only the last call within delayMillis runs its action.
     */
    override fun invoke(param: T) {
        this.jobRef.element?.cancel()
        this.jobRef.element = scope.launch {
            kotlinx.coroutines.delay(this@LaunchDelayedJob.delayMillis)
            this@LaunchDelayedJob.action(param)
        }
    }
}
