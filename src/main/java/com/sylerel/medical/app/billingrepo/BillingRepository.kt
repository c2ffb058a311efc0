/*
 * Keeps the user's in-app purchases in step with Play Billing. A lifecycle owner drives it:
 * onCreate builds the BillingClient and connects, and onDestroy ends the connection. Once setup
 * succeeds, SKU details and owned purchases are queried and handed to e_2 on AppExecutors. New
 * purchases from the purchase flow reach onPurchasesUpdated and take the same path. Screens watch
 * the Room-backed LiveData fields and the MutableLiveData flags, and getInstance keeps one
 * repository per process.
 */
package com.sylerel.medical.app.billingrepo

import android.app.Activity
import android.app.Application
import androidx.browser.trusted.e_2
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.billing.db.AugmentedSkuDetails
import app.billing.db.CachedPurchase
import app.billing.db.PremiumInfo
import app.billing.log.BillingLogMessage
import app.billing.log.TextLogMessage
import app.core.AppExecutors
import app.core.AppLog
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.sylerel.medical.app.application.MyApplication
import com.sylerel.medical.app.billingrepo.localbilling.LocalBillingDb

/**
 * The app's Play Billing connection and its local cache (LocalBillingDb). The connection follows
 * the lifecycle it observes (the process lifecycle, registered by BillingLifecycleRegistrar).
 * Purchases are checked, cached and granted by e_2 (codes 27, 28, 29) and the acknowledge result
 * by a_2.handleBillingResult.
 */
class BillingRepository private constructor(
    @JvmField val application: Application
) : DefaultLifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener {

    /** The in-app SKUs of the premium screen: the ads-free product and its sale offer. */
    @JvmField
    val skuIds: List<String> = listOf("com.ads.disable", "sale1")

    /**
     * Taken at construction, so the LiveData fields below stay bound to this database's DAOs for
     * the repository's whole life.
     */
    @JvmField
    val localBillingDb: LocalBillingDb = LocalBillingDb.getInstance(application)

    /**
     * Set only by startDataSourceConnections. queryPurchasesAsync and launchBillingFlow use it
     * directly, so calling them before that throws UninitializedPropertyAccessException.
     */
    lateinit var billingClient: BillingClient

    /** The premium_info row; null until a purchase has been granted. */
    val premiumInfoLiveData: LiveData<PremiumInfo?> = localBillingDb.linkDao().premiumInfo

    /** Cached details of the in-app SKUs, with their prices. */
    val inappSkuDetailsListLiveData: LiveData<List<AugmentedSkuDetails>> = localBillingDb.categoryDao().inappSkuDetails

    /** Cached purchases (purchased and pending). */
    val purchaseLiveData: LiveData<List<CachedPurchase>> = localBillingDb.cachedPurchaseDao().purchases

    /** An error text when billing could not be used. */
    @JvmField
    val errorStartBilling = MutableLiveData<String?>(null)

    /** True once billing has answered its first connection attempt. */
    @JvmField
    val is_loading = MutableLiveData<Any?>()

    /** Whether the last purchase check left the user entitled. */
    @JvmField
    val purchasesUpdated = MutableLiveData<Boolean>()

    override fun onCreate(owner: LifecycleOwner) {
        startDataSourceConnections()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        endDataSourceConnections()
    }

    fun startDataSourceConnections() {
        AppLog.logLazy(TAG, BillingLogMessage(0))
        // Each call builds a fresh client with this repository as its purchase listener; the
        // billing library refuses to build a client without enablePendingPurchases.
        billingClient = BillingClient.newBuilder(application.applicationContext)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        connectToPlayBillingService()
    }

    fun endDataSourceConnections() {
        AppLog.logLazy(TAG, BillingLogMessage(1))
        // The isInitialized check makes ending a repository that never started a no-op.
        if (::billingClient.isInitialized) billingClient.endConnection()
    }

    private fun connectToPlayBillingService() {
        // Skipped while a connection is ready, so a repeated call doesn't start a second
        // connection.
        if (!billingClient.isReady()) billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                AppLog.logLazy(TAG, BillingLogMessage(2))
                // Both queries need the ready connection, so they run only from here, after a
                // successful setup.
                querySkuDetailsAsync(BillingClient.SkuType.INAPP, skuIds)
                queryPurchasesAsync()
            }
            else -> {
                AppLog.logErrorLazy(TAG, TextLogMessage(billingResult.debugMessage, 0))
                errorStartBilling.postValue(billingResult.debugMessage)
            }
        }
        // Posted on success and failure alike, so anything waiting for the first answer stops
        // waiting either way. postValue is used because this callback need not run on the main
        // thread.
        is_loading.postValue(true)
    }

    override fun onBillingServiceDisconnected() {
        AppLog.logLazy(TAG, BillingLogMessage(3))
        // Reconnects at once; a successful reconnection reruns both queries through
        // onBillingSetupFinished.
        connectToPlayBillingService()
    }

    /** Saves each SKU's details in AugmentedSkuDetails (e_2 code 28). */
    private fun querySkuDetailsAsync(skuType: String, skuList: List<String>) {
        AppLog.logLazy(TAG, BillingLogMessage(4))
        val params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build()
        billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // Each SKU's details go to the executor as a separate task; a null list does
                // nothing.
                skuDetailsList?.forEach { AppExecutors.get().execute(e_2(this, it, 28)) }
            } else {
                AppLog.logErrorLazy(TAG, TextLogMessage(billingResult.debugMessage, 0))
            }
        }
    }

    /** Asks the store what the user owns and processes it. */
    fun queryPurchasesAsync() {
        AppLog.logLazy(TAG, BillingLogMessage(5))
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                // toHashSet drops repeated purchases; a failed query leaves the cache as it was.
                processPurchases(purchases.toHashSet())
            }
        }
    }

    /** Rebuilds the purchase cache, then verifies and acknowledges (e_2 code 27). */
    private fun processPurchases(purchases: Set<Purchase>) {
        AppExecutors.get().execute(e_2(this, purchases, 27))
    }

    /**
     * Starts the store's purchase flow for [sku] with its cached details; [from] names the place
     * the premium screen was opened from.
     */
    fun launchBillingFlow(activity: Activity, sku: String?, from: String?) {
        AppLog.logLazy(TAG, TextLogMessage("launchBillingFlow $sku from $from", 6))
        // Details come from the local cache, not the store, so a SKU whose details the query above
        // never saved starts no flow and only logs.
        val skuJson = localBillingDb.categoryDao().findBySku(sku)?.originalJson
        if (skuJson == null) {
            AppLog.logErrorLazy(TAG, TextLogMessage("no details for SKU: $sku", 1))
            return
        }
        val params = BillingFlowParams.newBuilder().setSkuDetails(SkuDetails(skuJson)).build()
        val result = billingClient.launchBillingFlow(activity, params)
        // Only a failure to launch is reported here; the purchase's outcome arrives later in
        // onPurchasesUpdated.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            AppLog.logErrorLazy(TAG, TextLogMessage(result.debugMessage, 1))
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        AppLog.logLazy(TAG, BillingLogMessage(7))
        when (billingResult.responseCode) {
            // OK with a null list does nothing. ITEM_ALREADY_OWNED re-reads ownership so the cache
            // catches up, SERVICE_DISCONNECTED reconnects, and everything else, a user cancel
            // included, is only logged.
            BillingClient.BillingResponseCode.OK -> purchases?.let { processPurchases(it.toHashSet()) }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> queryPurchasesAsync()
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> connectToPlayBillingService()
            else -> AppLog.logLazy(TAG, TextLogMessage(billingResult.toString(), 0))
        }
    }

    companion object {
        private const val TAG = "BillingRepository"

        /**
         * Volatile, together with the locked second check in getInstance, so at most one
         * repository is created and every thread sees it once it is set.
         */
        @Volatile
        private var INSTANCE: BillingRepository? = null

        @JvmStatic
        @JvmOverloads
        fun getInstance(application: Application = MyApplication.instance): BillingRepository =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: BillingRepository(application).also { INSTANCE = it }
            }
    }
}
