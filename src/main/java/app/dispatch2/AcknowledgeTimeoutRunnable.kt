/*
 * Timeout fallback paired with the scheduled acknowledge call.
 */
package app.dispatch2

import androidx.privacysandbox.ads.adservices.java.internal.a_2

/**
 * Runs when a scheduled billing call did not finish in time; kind 0 is the acknowledge, which
 * reports [BillingResults.TIMEOUT] to its listener.
 */
class AcknowledgeTimeoutRunnable(private val listener: a_2, private val kind: Int) : Runnable {
    override fun run() {
        // With only an else branch, every kind reports TIMEOUT to the listener.
        when (kind) {
            else -> listener.handleBillingResult(BillingResults.TIMEOUT)
        }
    }
}
