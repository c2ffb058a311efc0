// Stand-in for Google Play Billing Library's com.android.billingclient.api.Purchase: a purchase
// as the store's signed JSON plus its signature. The app reads it both under the obfuscated names
// its billing code calls (fields a = JSON, b = signature, c = parsed JSON; a() = state,
// b() = token, c() = SKU ids) and under the public getters (purchaseState, purchaseTime, orderId).
package com.android.billingclient.api

import org.json.JSONObject

class Purchase(originalJson: String, signature: String) {

    object PurchaseState {
        const val UNSPECIFIED_STATE = 0
        const val PURCHASED = 1
        const val PENDING = 2
    }

    /** The signed purchase JSON. */
    @JvmField
    val a: String = originalJson

    /** The signature of [a]. */
    @JvmField
    val b: String = signature

    @JvmField
    val c: JSONObject = JSONObject(originalJson)

    /** Purchase state: the store JSON's purchaseState 0 is PURCHASED, 4 is PENDING. */
    fun a(): Int = when (c.optInt("purchaseState", 1)) {
        0 -> PurchaseState.PURCHASED
        4 -> PurchaseState.PENDING
        else -> PurchaseState.UNSPECIFIED_STATE
    }

    /** Purchase token, or null when the JSON has none. */
    fun b(): String? = c.optString("token", c.optString("purchaseToken")).ifEmpty { null }

    /** SKU ids of this purchase. */
    fun c(): ArrayList<String> {
        val skus = ArrayList<String>()
        val ids = c.optJSONArray("productIds")
        if (ids != null) {
            for (i in 0 until ids.length()) skus.add(ids.optString(i))
        } else if (c.has("productId")) {
            skus.add(c.optString("productId"))
        }
        return skus
    }

    val purchaseState: Int get() = a()
    val purchaseTime: Long get() = c.optLong("purchaseTime")
    val orderId: String get() = c.optString("orderId")

    override fun toString() = "Purchase. Json: $a"
}
