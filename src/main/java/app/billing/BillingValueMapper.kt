package app.billing

import app.billing.db.PremiumInfo
import app.billing.db.CachedPurchase
import com.sylerel.medical.app.data.models.StaticData

class BillingValueMapper (val mode: Int) : Function1<Any?, Any?> {
    companion object {
        val premiumMapper = BillingValueMapper(0)
        val purchaseListMapper = BillingValueMapper(1)
        val stringMapper = BillingValueMapper(2)
    }

    override fun invoke(value: Any?): Any? {
        // Mode 0 fills a null premium value, mode 1 keeps only each cached item's purchase, and any other mode
        // turns null into an empty string.
        return when (mode) {
            0 -> (value as PremiumInfo?) ?: PremiumInfo(!StaticData.needAdsShow)
            1 -> (value as List<CachedPurchase>).map { it.data }
            else -> (value as String?) ?: ""
        }
    }
}
