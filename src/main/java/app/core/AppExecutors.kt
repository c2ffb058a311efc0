/*
 * Provides one shared single-thread executor for billing database work.
 */
package app.core

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * One background thread for the billing database work, so its steps run in the order queued.
 */
object AppExecutors {
    /**
     * Created once with the object and shared by every caller, including DetailBackgroundTask.
     */
    private val diskIO: Executor = Executors.newSingleThreadExecutor()

    @JvmStatic
    fun get(): Executor = diskIO
}
