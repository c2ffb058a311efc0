/*
 * Holds the registered services and an enabled flag as state flows, and routes purchase
 * validation, revenue and events to the services. Each suspend operation first waits until enabled
 * turns true, then runs its work under a 10-second timeout. Only validation reports a timeout, to
 * its callback; revenue and events are dropped silently when time runs out.
 */
package com.appodeal.ads.services

import com.appodeal.ads.ValidationContext
import com.appodeal.ads.capitalize
import com.appodeal.ads.inapp.InAppPurchase
import com.appodeal.ads.inapp.InAppPurchaseValidateCallback
import com.appodeal.ads.modules.common.internal.service.Service
import com.appodeal.ads.modules.common.internal.service.ServiceData
import com.appodeal.ads.modules.common.internal.service.ServiceDataProvider
import com.appodeal.ads.revenue.RevenueInfo
import com.appodeal.ads.service.ServiceError
import com.appodeal.ads.utils.Log
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

class ServiceManager : PurchaseValidator, AnalyticsSink {
    val services = MutableStateFlow(emptySet<Service<*>>())
    val enabled = MutableStateFlow(false)

    /**
     * Takes a snapshot of the current services, keeping those that provide service data and
     * skipping any whose data is null.
     */
    fun getServiceDataList(): ArrayList<ServiceData> {
        return services.value.filterIsInstance<ServiceDataProvider>()
            .mapNotNullTo(ArrayList()) { it.serviceData }
    }

    override suspend fun validateInAppPurchase(
        inAppPurchase: InAppPurchase,
        callback: InAppPurchaseValidateCallback?,
        validationContext: ValidationContext?
    ) {
        // first suspends until the flag holds true, so calls made before enabling wait rather than
        // fail.
        if (!enabled.first { it }) return

        val result = withTimeoutOrNull(10_000L) {
            ValidatePurchaseLambda(
                this@ServiceManager,
                callback,
                inAppPurchase,
                validationContext
            ).invoke()
        }
        if (result == null) {
            callback?.onInAppPurchaseValidateFail(inAppPurchase, listOf(ServiceError.IAPValidationTimeout))
        }
    }

    override suspend fun sendRevenue(revenueInfo: RevenueInfo) {
        if (!enabled.first { it }) return

        withTimeoutOrNull(10_000L) {
            SendRevenueLambda(
                this@ServiceManager,
                revenueInfo
            ).invoke()
        }
    }

    override suspend fun logEvent(eventName: String, params: Map<String, Any>) {
        if (!enabled.first { it }) return

        withTimeoutOrNull(10_000L) {
            // Waits until the service set passes ServicesReadyFilter, then logs the event to each
            // service in turn.
            services.first(ServicesReadyFilter()).forEach { service ->
                service.logEvent(eventName, params)
                Log.log("Service", "Info", "${capitalize(service.info.name)} logEvent - $eventName with params: $params")
            }
        }
    }
}
