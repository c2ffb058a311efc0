package app.billing.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of AugmentedSkuDetails: the store's SKU details plus the local canPurchase flag. The
 * columns follow BillingDbOpenHelperDelegate's schema.
 */
@Entity(tableName = "AugmentedSkuDetails")
data class AugmentedSkuDetails(
    @JvmField val canPurchase: Boolean,
    @PrimaryKey @JvmField val sku: String,
    @JvmField val type: String?,
    @JvmField val price: String?,
    @JvmField val title: String?,
    @JvmField val description: String?,
    @JvmField val originalJson: String?
)
