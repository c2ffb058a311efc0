/*
 * Ready-made BillingResult values, each pairing a response code with a short debug message, so
 * callers report failures without building new results.
 */
package app.dispatch2

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult

/**
 * Fixed results the billing code reports when an acknowledge can't be sent.
 */
object BillingResults {
    /**
     * JvmField exposes each value to Java as a plain static field.
     */
    @JvmField
    val NOT_READY = BillingResult(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected.")

    @JvmField
    val INVALID_PURCHASE_TOKEN = BillingResult(BillingClient.BillingResponseCode.DEVELOPER_ERROR, "Invalid purchase token.")

    @JvmField
    val NOT_SUPPORTED = BillingResult(BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, "Acknowledge is not supported.")

    @JvmField
    val TIMEOUT = BillingResult(BillingClient.BillingResponseCode.SERVICE_TIMEOUT, "Timeout.")
}
