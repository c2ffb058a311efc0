/*
 * Builds log texts about one purchase for the billing code, only when the logger asks for them.
 */
package app.billing.log

import com.android.billingclient.api.Purchase

/**
 * Log text about one purchase: kind 0 a failed signature check, 1 a pending purchase, 2 an
 * already acknowledged purchase.
 */
class PurchaseLogMessage(private val purchase: Purchase, private val kind: Int) : () -> String {
    override fun invoke(): String = when (kind) {
        // The whole purchase is printed through its toString, while the other kinds use only
        // purchase.c().
        0 -> "Purchase verification failed: $purchase"
        1 -> "Received a pending purchase of SKU: ${purchase.c()}"
        else -> "Purchase already acknowledged: ${purchase.c()}"
    }
}
