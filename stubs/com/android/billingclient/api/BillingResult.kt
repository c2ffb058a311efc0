// Stand-in for Google Play Billing Library's com.android.billingclient.api.BillingResult
// (not served by any registry here): a response code plus a debug message.
package com.android.billingclient.api

class BillingResult(
    @JvmField val responseCode: Int,
    @JvmField val debugMessage: String = ""
) {
    override fun toString() = "Response Code: $responseCode, Debug Message: $debugMessage"
}
