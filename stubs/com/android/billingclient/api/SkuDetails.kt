// Stand-in for Google Play Billing Library's com.android.billingclient.api.SkuDetails: the
// product's JSON as the store returns it. The app reads it under the obfuscated names it calls:
// field `b` (parsed JSON) and `a()` (the SKU type); toString() is "SkuDetails: " + JSON.
package com.android.billingclient.api

import org.json.JSONObject

/**
 * Accepts JSON without a productId or type, which the library's constructor rejects.
 */
class SkuDetails(private val originalJson: String) {

    @JvmField
    val b: JSONObject = JSONObject(originalJson)

    /** SKU type ("inapp" or "subs"). */
    fun a(): String = b.optString("type")

    override fun toString() = "SkuDetails: $originalJson"
}
