// Stand-in for Google Play Billing Library's com.android.billingclient.api.BillingClient (the
// library is not served here). Plain local behaviour: the connection always succeeds, a SKU
// details query lists every SKU id asked for with a fixed price, and the store reports NO
// purchase: queryPurchasesAsync answers an empty list and a purchase flow ends as cancelled.
// Only a test's own call may change that, by adding to [testPurchases].
// Besides the public API it has the members the app's billing code calls on the client's
// implementation (isReady(), supportsAcknowledge, executeAsync, getResponseHandler,
// currentConnectionResult).
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.TimeUnit

/**
 * Every answer except acknowledgePurchase is posted to the main-looper Handler, so listeners run
 * after the call returns; acknowledgePurchase calls its listener at once on the caller's thread.
 * The worker executor exists only between startConnection and endConnection.
 */
class BillingClient private constructor(
    private val context: Context,
    private val listener: PurchasesUpdatedListener?
) {

    object BillingResponseCode {
        const val SERVICE_TIMEOUT = -3
        const val FEATURE_NOT_SUPPORTED = -2
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder internal constructor(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        /**
         * Does nothing, and build() here also accepts a missing listener. The library's build()
         * throws when no listener is set or when enablePendingPurchases() was not called.
         */
        fun enablePendingPurchases() = apply { }
        fun build() = BillingClient(context, listener)
    }

    @Volatile
    private var ready = false
    private val responseHandler = Handler(Looper.getMainLooper())
    private var executor: ExecutorService? = null

    /** The stand-in's store always supports acknowledgement. */
    val supportsAcknowledge: Boolean = true

    fun isReady(): Boolean = ready

    /**
     * Succeeds at once with OK and never reports a disconnect. The library has to bind to the Play
     * Store service first, and that can fail.
     */
    fun startConnection(stateListener: BillingClientStateListener) {
        ready = true
        if (executor == null) executor = Executors.newSingleThreadExecutor()
        responseHandler.post { stateListener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK)) }
    }

    fun endConnection() {
        ready = false
        executor?.shutdown()
        executor = null
    }

    fun getResponseHandler(): Handler = responseHandler

    fun currentConnectionResult(): BillingResult =
        if (ready) BillingResult(BillingResponseCode.OK)
        else BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected")

    /**
     * Runs [callable] on the client's worker thread; if it has not finished after [timeoutMillis],
     * it is cancelled and [onTimeout] runs on [handler]. Returns null when it can't be scheduled.
     */
    fun executeAsync(callable: Callable<*>, timeoutMillis: Long, onTimeout: Runnable?, handler: Handler): Future<*>? {
        val worker = executor ?: return null
        val future = try {
            worker.submit(callable)
        } catch (e: RejectedExecutionException) {
            return null
        }
        handler.postDelayed({
            if (!future.isDone && !future.isCancelled) {
                future.cancel(true)
                onTimeout?.run()
            }
        }, timeoutMillis)
        return future
    }

    fun querySkuDetailsAsync(params: SkuDetailsParams, detailsListener: SkuDetailsResponseListener) {
        if (!ready) {
            responseHandler.post { detailsListener.onSkuDetailsResponse(currentConnectionResult(), null) }
            return
        }
        // Every SKU asked for gets the same fixed price, title and description, even an id the
        // store would not know.
        val list = params.skusList.map { sku ->
            SkuDetails(
                JSONObject()
                    .put("productId", sku)
                    .put("type", params.skuType)
                    .put("price", PRICE)
                    .put("price_amount_micros", PRICE_MICROS)
                    .put("price_currency_code", "USD")
                    .put("title", "Disable ads")
                    .put("description", "Removes ads from the app")
                    .toString()
            )
        }
        responseHandler.post { detailsListener.onSkuDetailsResponse(BillingResult(BillingResponseCode.OK), list) }
    }

    fun queryPurchasesAsync(skuType: String, purchasesListener: PurchasesResponseListener) {
        val result = currentConnectionResult()
        val owned = if (ready) ArrayList(testPurchases) else emptyList()
        responseHandler.post { purchasesListener.onQueryPurchasesResponse(result, owned) }
    }

    /**
     * No store UI here: unless a test put purchases into [testPurchases], the flow ends as cancelled
     * by the user and nothing is bought.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!ready) return currentConnectionResult()
        // Every purchase in testPurchases is delivered, whatever SKU the params name.
        val bought = ArrayList(testPurchases)
        responseHandler.post {
            if (bought.isEmpty()) {
                listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null)
            } else {
                listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), bought)
            }
        }
        return BillingResult(BillingResponseCode.OK)
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, ackListener: AcknowledgePurchaseResponseListener) {
        val result = if (!ready) currentConnectionResult()
        else if (testPurchases.any { it.b() == params.a }) BillingResult(BillingResponseCode.OK)
        else BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned")
        ackListener.onAcknowledgePurchaseResponse(result)
    }

    companion object {
        const val PRICE = "$1.99"
        private const val PRICE_MICROS = 1990000L

        /**
         * Test hook: purchases the stand-in's store reports as owned. Empty unless a test adds
         * to it; nothing in the app writes it.
         */
        @JvmField
        val testPurchases: MutableList<Purchase> = CopyOnWriteArrayList()

        @JvmStatic
        fun newBuilder(context: Context) = Builder(context)
    }
}
