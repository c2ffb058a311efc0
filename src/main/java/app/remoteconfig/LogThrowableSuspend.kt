/*
 * Reports the captured failure through ErrorReporter each time it is invoked.
 */
package app.remoteconfig

import app.reporting.ErrorReporter

class LogThrowableSuspend(private val failure: Throwable) {
    suspend operator fun invoke() {
        ErrorReporter.report(failure)
    }
}
