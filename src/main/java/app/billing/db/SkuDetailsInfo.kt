package app.billing.db

/** The premium screen's name for a cached SKU details row. */
typealias SkuDetailsInfo = AugmentedSkuDetails
