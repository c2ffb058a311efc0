/*
 * Writes billing data into the Room cache through each DAO's database, insert adapter and shared
 * statement. savePurchases stores each Purchase as a CachedPurchase. saveSkuDetails rewrites a
 * SKU's details but carries over its purchasable flag. updateSkuFlag changes only that flag, and
 * creates a bare row for a SKU not yet cached. Together the two SKU methods keep a flag set by
 * updateSkuFlag, whichever of them runs first.
 */
package app.mediation

import androidx.sqlite.db.SupportSQLiteStatement
import app.billing.db.AugmentedSkuDao
import app.billing.db.AugmentedSkuDetails
import app.billing.db.CachedPurchase
import app.billing.db.PurchaseDao
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails

/** The billing cache writes, moved out of MediationUtils (an ad-mediation SDK class left out of the build). */
object BillingCacheUtils {

    /**
     * An empty list writes nothing and opens no transaction.
     */
    @JvmStatic
    fun savePurchases(dao: PurchaseDao, purchases: ArrayList<Purchase>) {
        // Each purchase gets its own transaction, so a failure leaves earlier purchases in the
        // batch stored.
        for (purchase in purchases) {
            val entity = CachedPurchase(purchase)
            val database = dao.database
            // Room's guard throws if this runs inside a suspending transaction, so the check comes
            // before beginTransaction.
            database.assertNotSuspendingTransaction()
            database.beginTransaction()
            try {
                dao.insertAdapter.insert(entity)
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }

    @JvmStatic
    fun saveSkuDetails(dao: AugmentedSkuDao, skuDetails: SkuDetails) {
        // The SKU key is the productId field, read with optString through skuDetails.b, which does
        // not throw when the field is absent.
        val sku = skuDetails.b.optString("productId")
        val cachedSku = dao.findBySku(sku)

        // A cached row passes its canPurchase on. With no cached row the SKU starts as
        // purchasable, so a first save of SKU "x" stores true.
        dao.insertSku(
            AugmentedSkuDetails(
                canPurchase = cachedSku?.canPurchase ?: true,
                sku,
                type  = skuDetails.a(),
                price = skuDetails.b.optString("price"),
                title = skuDetails.b.optString("title"),
                description = skuDetails.b.optString("description"),
                originalJson = skuDetails.toString().substring(12)
            )
        )
    }

    @JvmStatic
    fun updateSkuFlag(dao: AugmentedSkuDao, skuName: String, canPurchase: Boolean) {
        // The lookup only chooses between updating and inserting. The update itself matches rows
        // by skuName.
        val sku = dao.findBySku(skuName)
        if (sku != null) {
            dao.database.assertNotSuspendingTransaction()
            // The statement is bound as (flag, sku), where 1 means purchasable.
            val statement: SupportSQLiteStatement = dao.updateCanPurchaseStatement.acquire()
            statement.bindLong(1, if (canPurchase) 1L else 0L)
            statement.bindString(2, skuName)
            dao.database.beginTransaction()
            try {
                statement.executeUpdateDelete()
                dao.database.setTransactionSuccessful()
            } finally {
                dao.database.endTransaction()
                // The statement is released after the transaction ends, even when the update
                // throws.
                dao.updateCanPurchaseStatement.release(statement)
            }
        } else {
            // For an unknown SKU, a row is inserted holding only the flag. A later
            // saveSkuDetails fills the other columns and keeps this flag.
            dao.insertSku(
                AugmentedSkuDetails(
                    canPurchase = canPurchase,
                    sku = skuName,
                    type = null,
                    price = null,
                    title = null,
                    description = null,
                    originalJson = null
                )
            )
        }
    }
}
