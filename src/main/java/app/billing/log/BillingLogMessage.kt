/*
 * Supplies fixed log texts for the billing steps, as lazy message lambdas for the logger.
 */
package app.billing.log

/**
 * Fixed log texts of the billing repository, chosen by [kind].
 */
class BillingLogMessage(private val kind: Int) : () -> String {
    /**
     * Kind 6 is not listed, so 6, like 9, gives "billing".
     */
    override fun invoke(): String = when (kind) {
        0 -> "startDataSourceConnections"
        1 -> "endDataSourceConnections"
        2 -> "onBillingSetupFinished successfully"
        3 -> "onBillingServiceDisconnected"
        4 -> "querySkuDetailsAsync"
        5 -> "queryPurchasesAsync"
        7 -> "onPurchasesUpdated"
        8 -> "processPurchases called"
        else -> "billing"
    }
}
