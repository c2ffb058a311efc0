/*
 * Builds the premium screen's state from the four untyped values that a four-source combiner
 * receives, cast to their expected types.
 */
package app.premium

import app.billing.db.PremiumInfo
import app.billing.db.SkuDetailsInfo
import com.android.billingclient.api.Purchase

/**
 * What the premium screen is drawn from: cached purchases, premium state, billing error text and
 * SKU details.
 */
data class PremiumScreenState(
    val cachedPurchases: List<Purchase>,
    val premiumInfo: PremiumInfo,
    val errorBilling: String,
    val skuDetailsList: List<SkuDetailsInfo>
)

/**
 * Combines the premium screen's four billing sources, in the order purchases, premium info,
 * error, SKU details.
 */
object CombineFunction : (Any?, Any?, Any?, Any?) -> PremiumScreenState {
    /**
     * Each cast throws when its value is null or of another type. The List casts check only that
     * the value is a List, because element types are erased, so a wrong element type fails later,
     * when used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(purchases: Any?, premiumInfo: Any?, error: Any?, skuDetails: Any?) = PremiumScreenState(
        purchases as List<Purchase>,
        premiumInfo as PremiumInfo,
        error as String,
        skuDetails as List<SkuDetailsInfo>
    )
}
