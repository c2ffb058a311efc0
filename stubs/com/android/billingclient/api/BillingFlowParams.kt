// Stand-in for Google Play Billing Library's com.android.billingclient.api.BillingFlowParams:
// which SKU a purchase flow is started for.
package com.android.billingclient.api

class BillingFlowParams private constructor(val skuDetails: SkuDetails?) {

    class Builder internal constructor() {
        private var details: SkuDetails? = null
        fun setSkuDetails(skuDetails: SkuDetails) = apply { details = skuDetails }
        /**
         * Accepts having no SKU details, while the library's build() throws when none were set.
         */
        fun build() = BillingFlowParams(details)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
