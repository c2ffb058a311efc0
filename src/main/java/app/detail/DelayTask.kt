/*
 * Suspends the calling coroutine for 300 milliseconds, then returns.
 */
package app.detail

import kotlinx.coroutines.delay

class DelayTask() {

    suspend operator fun invoke() {
        delay(300)
    }

}
