// Stand-in for Google Play Billing Library's com.android.billingclient.api.AcknowledgePurchaseParams.
// The app fills the purchase token field directly under its obfuscated name `a`.
package com.android.billingclient.api

/**
 * The Billing Library's class is made through newBuilder().setPurchaseToken() and has no settable
 * field; this stub has no builder, and the token is assigned to the field directly.
 */
class AcknowledgePurchaseParams {
    /** Purchase token to acknowledge. */
    @JvmField
    var a: String? = null
}
