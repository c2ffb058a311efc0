/*
 * Exposes billing state from the shared BillingRepository as LiveData for the UI. Premium,
 * purchase and error sources pass through BillingValueMapper instances. isLoading is the
 * repository's own mutable object, so a write through this model reaches every other holder of it.
 */
package app.billing

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sylerel.medical.app.billingrepo.BillingRepository
import app.core.AppLog
import app.billing.db.PremiumInfo
import livedata.LiveDataTransforms

class BillingViewModel(application: Application) : AndroidViewModel(application) {

    val premiumLiveData: LiveData<PremiumInfo>
    val skuDetailsLiveData: LiveData<*>
    val purchaseLiveData: LiveData<*>
    val errorLiveData: LiveData<*>
    val isLoading: MutableLiveData<Any?>

    init {
        // Logs, under the "Billing" tag, whether the model is built on the main thread.
        AppLog.logInfo("Billing", MainThreadCheck)
        val billingRepository = BillingRepository.getInstance(application)
        premiumLiveData = LiveDataTransforms.map(billingRepository.premiumInfoLiveData, BillingValueMapper.premiumMapper) as LiveData<PremiumInfo>
        // Sku details pass through as they are, while the other sources are mapped so nulls get
        // defaults and cached purchases become Purchase lists.
        skuDetailsLiveData = billingRepository.inappSkuDetailsListLiveData
        purchaseLiveData = LiveDataTransforms.map(billingRepository.purchaseLiveData, BillingValueMapper.purchaseListMapper)
        errorLiveData = LiveDataTransforms.map(billingRepository.errorStartBilling, BillingValueMapper.stringMapper)
        isLoading = billingRepository.is_loading
    }
}
