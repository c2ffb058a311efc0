/*
 * Throttles a suspend action. The returned function starts a coroutine only when none is running.
 * Each coroutine keeps its slot for intervalMillis after the action finishes, so any call made in
 * that window is dropped rather than queued.
 */
package app.core

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun createRepeatingJob(intervalMillis: Long, coroutineScope: LifecycleCoroutineScope, destinationFunction: suspend (Any?) -> Any?): (Any?) -> Unit {
    val jobRef = kotlin.jvm.internal.Ref.ObjectRef<Job?>()

    return { param: Any? ->
        val currentJob = jobRef.element
        if (currentJob == null || currentJob.isCompleted) {
            jobRef.element = coroutineScope.launch {
                destinationFunction(param)
                delay(intervalMillis)
            }
        }
    }
}
