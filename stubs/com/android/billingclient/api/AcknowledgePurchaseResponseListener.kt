// Stand-in for Google Play Billing Library's com.android.billingclient.api.AcknowledgePurchaseResponseListener.
package com.android.billingclient.api

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}
