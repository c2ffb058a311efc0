package app.remoteconfig

import l7.ErrorReporter

class LogThrowableSuspend(private val failure: Throwable) {
    /**
     * The throwable captured at construction is reported only when this is invoked.
     */
    suspend operator fun invoke() {
        ErrorReporter.logThrowable(failure)
    }
}
