/*
 * Runs billing work as a Runnable whose integer code picks one of three actions on a
 * BillingRepository. Code 27 takes a set of purchases. It empties the linkDao and cached-purchase
 * tables and marks every SKU purchasable again. It then caches and verifies the purchases and, for
 * each verified one, either queues code 29 or sends an acknowledge request through the billing
 * client. Code 28 stores one SkuDetails through the category DAO. Any other code takes one
 * Purchase: if its first product id is a known SKU it records premium access, disables ads and
 * notifies observers, and otherwise it reports an error.
 */
package androidx.browser.trusted

import android.text.TextUtils

import androidx.privacysandbox.ads.adservices.java.internal.a_2
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

import app.billing.db.PremiumInfo
import app.billing.log.BillingLogMessage
import app.billing.log.PurchaseLogMessage
import app.billing.log.TextLogMessage
import app.core.AppExecutors
import app.core.AppLog
import app.dispatch2.AcknowledgeCallable
import app.dispatch2.AcknowledgeTimeoutRunnable
import app.dispatch2.BillingResults
import app.events.AppUtils
import app.events.PurchaseCompletedEvent
import app.mediation.BillingCacheUtils
import app.mediation.StringUtils
import app.security.PurchaseVerifier

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.criteo.publisher.g0_2
import com.google.android.gms.internal.play_billing.zzb
import com.sylerel.medical.app.billingrepo.BillingRepository
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import com.sylerel.medical.app.utils.analytics.TrackerUtils

import java.io.IOException

/**
 * Deferred action; [c] selects which call runs with [d] and [e].
 */
class e_2(@JvmField val d: Any?, @JvmField val e: Any?, @JvmField val c: Int) : Runnable {

    /**
     * Both payload fields are read once into locals and cast inside each branch. A payload of the
     * wrong type for the chosen code fails with ClassCastException at the cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        val e1 = e
        val d1 = d
        // Any code other than 27 and 28 falls into the else branch, which casts to BillingRepository
        // and Purchase. Code 29, queued below, relies on this.
        when (c) {
            27 -> {
                // Rebuilds the local purchase cache and acknowledges verified purchases
                val repository = d1 as BillingRepository
                val set = e1 as Set<Purchase>
                AppLog.logLazy("BillingRepository", BillingLogMessage(8))
                val localBillingDb = repository.localBillingDb
                val purchaseDao = localBillingDb.linkDao()
                (purchaseDao.__db as RoomDatabase).assertNotSuspendingTransaction()
                // The shared prepared statement is acquired before the transaction and released in
                // finally, so it goes back to Room even when the delete throws.
                val statement = (purchaseDao.__preparedStmtOfDelete as SharedSQLiteStatement).acquire()
                (purchaseDao.__db as RoomDatabase).beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    (purchaseDao.__db as RoomDatabase).setTransactionSuccessful()
                } finally {
                    (purchaseDao.__db as RoomDatabase).endTransaction()
                    (purchaseDao.__preparedStmtOfDelete as SharedSQLiteStatement).release(statement)
                }
                // This repeats the delete pattern for the cached-purchase table, committed in its
                // own transaction, separate from the linkDao delete above.
                val cachedPurchaseDao = localBillingDb.cachedPurchaseDao()
                val db = cachedPurchaseDao.__db
                db.assertNotSuspendingTransaction()
                val deleteAll = cachedPurchaseDao.__preparedStmtOfDeleteAll
                val deleteStatement = deleteAll.acquire()
                db.beginTransaction()
                try {
                    deleteStatement.executeUpdateDelete()
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                    deleteAll.release(deleteStatement)
                }
                // Every known SKU is reset to purchasable before any purchase is looked at. A
                // later code-29 run for a known SKU sets them all back to false.
                for (sku in repository.skuIds) {
                    localBillingDb.categoryDao().updateCanPurchase(sku, true)
                }
                // An empty set means nothing is owned: ads are re-enabled and observers get false.
                if (set.isNotEmpty()) {
                    val validPurchases = ArrayList<Purchase>()
                    val purchasesToCache = ArrayList<Purchase>()
                    AppLog.logLazy("BillingRepository", g0_2(set, 1))
                    // A purchase whose a() is 1 is kept only if PurchaseVerifier accepts its a and
                    // b, and then it goes into both lists. An IOException during verification is
                    // logged and drops the purchase from both. When a() is 2 the purchase is only
                    // cached, and any other value is skipped. For example, one verified a()==1
                    // purchase plus one a()==2 purchase gives two cached rows and one valid
                    // purchase.
                    for (purchase in set) {
                        if (purchase.a() == 1) {
                            try {
                                if (PurchaseVerifier.verifyPurchase(purchase.a, purchase.b)) {
                                    validPurchases.add(purchase)
                                    purchasesToCache.add(purchase)
                                }
                                continue
                            } catch (exception: IOException) {
                                AppLog.logExceptionLazy("BillingRepository", exception, PurchaseLogMessage(purchase, 0))
                                continue
                            }
                        }
                        if (purchase.a() == 2) {
                            AppLog.logLazy("BillingRepository", PurchaseLogMessage(purchase, 1))
                            purchasesToCache.add(purchase)
                        }
                    }
                    val purchaseCache = localBillingDb.cachedPurchaseDao()
                    val cacheDb = purchaseCache.__db
                    // The save runs in one transaction, so a failure leaves the cache empty after
                    // the earlier delete rather than partly filled.
                    cacheDb.beginTransaction()
                    try {
                        BillingCacheUtils.savePurchases(purchaseCache, purchasesToCache)
                        cacheDb.setTransactionSuccessful()
                    } finally {
                        cacheDb.endTransaction()
                    }
                    for (purchase in validPurchases) {
                        // optBoolean defaults to true, so when the "acknowledged" key is missing
                        // the purchase is treated as acknowledged. It is handed to code 29 on the
                        // executor instead of being sent for acknowledgement.
                        if (purchase.c.optBoolean("acknowledged", true)) {
                            AppLog.logLazy("BillingRepository", PurchaseLogMessage(purchase, 2))
                            AppExecutors.get().execute(e_2(repository, purchase, 29))
                            continue
                        }
                        // A null token throws out of the whole loop, so the purchases after it in
                        // the list are neither acknowledged nor granted.
                        val token = purchase.b() ?: throw IllegalArgumentException("Purchase token must be set")
                        val params = com.android.billingclient.api.AcknowledgePurchaseParams()
                        params.a = token
                        val billingClient = repository.billingClient
                        val listener = a_2(repository, purchase, 28)
                        // Each failed check reports a fixed BillingResults value to the listener
                        // and moves on to the next purchase. The request is sent only when the
                        // client is ready, the token is non-empty and acknowledge is supported.
                        if (!billingClient.isReady()) {
                            listener.handleBillingResult(BillingResults.NOT_READY)
                            continue
                        }
                        if (TextUtils.isEmpty(params.a)) {
                            zzb.zzj("BillingClient", "Please provide a valid purchase token.")
                            listener.handleBillingResult(BillingResults.INVALID_PURCHASE_TOKEN)
                            continue
                        }
                        if (!billingClient.supportsAcknowledge) {
                            listener.handleBillingResult(BillingResults.NOT_SUPPORTED)
                            continue
                        }
                        // The request gets a 30000 ms timeout handled by
                        // AcknowledgeTimeoutRunnable. When executeAsync returns null, the listener
                        // gets currentConnectionResult() instead.
                        if (billingClient.executeAsync(
                                AcknowledgeCallable(billingClient, 2, params, listener),
                                30000L,
                                AcknowledgeTimeoutRunnable(listener, 0),
                                billingClient.getResponseHandler()
                            ) == null
                        ) {
                            listener.handleBillingResult(billingClient.currentConnectionResult())
                        }
                    }
                } else {
                    PreferencesHelper.savePurchase(repository.application, PreferencesHelper.Purchase.DISABLE_ADS, false)
                    repository.purchasesUpdated.postValue(false)
                }
            }
            // Stores one SkuDetails through the category DAO inside a single transaction, so a
            // throwing save is rolled back.
            28 -> {
                val repository = d1 as BillingRepository
                val details = e1 as SkuDetails
                val augmentedSkuDao = repository.localBillingDb.categoryDao()
                (augmentedSkuDao.__db as RoomDatabase).beginTransaction()
                try {
                    BillingCacheUtils.saveSkuDetails(augmentedSkuDao, details)
                    (augmentedSkuDao.__db as RoomDatabase).setTransactionSuccessful()
                } finally {
                    (augmentedSkuDao.__db as RoomDatabase).endTransaction()
                }
            }
            else -> {
                val repository = d1 as BillingRepository
                val purchase = e1 as Purchase
                // Only the first product id is checked; any further ids on the purchase are
                // ignored.
                val sku = if (purchase.c().isEmpty()) {
                    ""
                } else {
                    purchase.c()[0] as String
                }
                val skuIds = repository.skuIds
                val contains = skuIds.contains(sku)
                val purchasesUpdated = repository.purchasesUpdated
                val application = repository.application
                if (contains) {
                    // The PremiumInfo(true) row is inserted and committed before preferences, SKU
                    // flags and observers are updated.
                    val premiumInfo = PremiumInfo(true)
                    val localBillingDb = repository.localBillingDb
                    val purchaseDao = localBillingDb.linkDao()
                    (purchaseDao.__db as RoomDatabase).assertNotSuspendingTransaction()
                    (purchaseDao.__db as RoomDatabase).beginTransaction()
                    try {
                        (purchaseDao.__insertAdapterOfPremiumInfo as EntityInsertionAdapter<PremiumInfo>).insert(premiumInfo)
                        (purchaseDao.__db as RoomDatabase).setTransactionSuccessful()
                    } finally {
                        (purchaseDao.__db as RoomDatabase).endTransaction()
                    }
                    // This value is read before DISABLE_ADS is saved as true, so it holds the
                    // state from before this run. The sticky PurchaseCompletedEvent is posted only
                    // when that earlier value was false.
                    val adsDisabled = PreferencesHelper.isAdsDisabled(application)
                    PreferencesHelper.savePurchase(application, PreferencesHelper.Purchase.DISABLE_ADS, true)
                    // This undoes the reset in code 27: once any known SKU is owned, every SKU is
                    // marked not purchasable.
                    for (skuId in skuIds) {
                        localBillingDb.categoryDao().updateCanPurchase(skuId, false)
                    }
                    TrackerUtils.custom_inapp_purcache()
                    purchasesUpdated.postValue(true)
                    if (!adsDisabled) {
                        AppUtils.getDefaultInstance().postSticky(PurchaseCompletedEvent())
                    }
                } else {
                    // For an unknown SKU, DISABLE_ADS is cleared, the message goes to
                    // errorStartBilling and observers receive false.
                    val message = StringUtils.concat("unknow SKU:", sku)
                    AppLog.logErrorLazy("BillingRepository", TextLogMessage(message, 1))
                    PreferencesHelper.savePurchase(application, PreferencesHelper.Purchase.DISABLE_ADS, false)
                    repository.errorStartBilling.postValue(message)
                    purchasesUpdated.postValue(false)
                }
            }
        }
    }
}
