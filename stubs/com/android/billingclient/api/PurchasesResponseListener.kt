// Stand-in for Google Play Billing Library's com.android.billingclient.api.PurchasesResponseListener.
package com.android.billingclient.api

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}
