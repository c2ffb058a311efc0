package androidx.privacysandbox.ads.adservices.java.internal;

import androidx.browser.trusted.e_2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.sylerel.medical.app.billingrepo.BillingRepository;
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper;

import app.core.DetailBackgroundTask;
import app.core.AppLog;

import logging.LogMessage;

/**
 * Callback of the billing code's acknowledge call. handleBillingResult casts first and second to
 * the types it expects, so a mismatched pair fails with ClassCastException only when it fires.
 */
public final class a_2 {
    public final int kind;
    public final Object first;
    public final Object second;

    public a_2(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Expects first to be a BillingRepository and second a Purchase. Response code 0 is the only
     * one treated as success here. That case hands the purchase to the background executor and
     * returns.
     */
    public void handleBillingResult(BillingResult result) {
        BillingRepository billingRepository = (BillingRepository) this.first;
        Purchase purchase = (Purchase) this.second;
        if (result.responseCode == 0) {
            DetailBackgroundTask.getExecutor().execute(new e_2(billingRepository, purchase, 29));
            return;
        }
        AppLog.logDebug("BillingRepository", new LogMessage(result, 3));
        // On any other code, the stored DISABLE_ADS flag and the observed purchasesUpdated value are
        // both set to false. Later reads from preferences and from the live value then agree.
        PreferencesHelper.Purchase purchase2 = PreferencesHelper.Purchase.DISABLE_ADS;
        PreferencesHelper.savePurchase(billingRepository.application, purchase2, false);
        billingRepository.purchasesUpdated.postValue(Boolean.FALSE);
        billingRepository.errorStartBilling.postValue(result.debugMessage);
    }
}
