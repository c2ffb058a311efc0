// Stand-in for Google Play Billing Library's com.android.billingclient.api.SkuDetailsParams:
// the SKU ids and the SKU type of a details query.
package com.android.billingclient.api

class SkuDetailsParams private constructor(val skusList: List<String>, val skuType: String) {

    class Builder internal constructor() {
        private var skus: List<String> = emptyList()
        /**
         * Defaults to INAPP and to an empty list. The library's build() throws unless setType and
         * setSkusList were called.
         */
        private var type: String = BillingClient.SkuType.INAPP
        fun setSkusList(skusList: List<String>) = apply { skus = ArrayList(skusList) }
        fun setType(type: String) = apply { this.type = type }
        fun build() = SkuDetailsParams(skus, type)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
