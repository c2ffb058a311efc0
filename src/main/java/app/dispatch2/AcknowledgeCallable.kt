/*
 * Wraps an acknowledge request as a Callable for the billing client's executor.
 */
package app.dispatch2

import androidx.privacysandbox.ads.adservices.java.internal.a_2
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import java.util.concurrent.Callable

/**
 * The billing call scheduled by BillingClient.executeAsync; kind 2 acknowledges the purchase
 * token in [params]. The result reaches [listener] on the client's response handler.
 */
class AcknowledgeCallable(
    private val billingClient: BillingClient,
    private val kind: Int,
    private val params: AcknowledgePurchaseParams,
    private val listener: a_2
) : Callable<Any?> {
    override fun call(): Any? {
        // With only an else branch, every kind value takes the acknowledge path.
        when (kind) {
            else -> billingClient.acknowledgePurchase(params) { result ->
                billingClient.getResponseHandler().post { listener.handleBillingResult(result) }
            }
        }
        // Always returns null; the result travels only through the listener.
        return null
    }
}
