/*
 * Returns the same instance AppExecutors holds, so the premium screen, the billing callbacks and
 * the billing database share one queue.
 */
package app.core

import java.util.concurrent.Executor

/**
 * Background executor of the premium screen and the billing callbacks; the same thread as
 * [AppExecutors], so their steps run in the order queued.
 */
object DetailBackgroundTask {
    @JvmStatic
    fun getExecutor(): Executor = AppExecutors.get()
}
