/*
 * Saves a CCPA choice. It receives the stored record, or null if there is none, creates one keyed
 * "ccpaIsImportantToVungle" when needed, and sets "ccpa_status". It then keeps the record on the
 * w_2 callback's g field and writes it with repository.w.
 */
package com.vungle.warren;

public final class CcpaConsentCallback implements b5.w_2 {

    public final Vungle.Consent consent;
    public final w_2 callback;
    public final b5.y repository;

    public CcpaConsentCallback(b5.y repository, Vungle.Consent consent, w_2 callback) {
        this.consent = consent;
        this.callback = callback;
        this.repository = repository;
    }

    @Override
    public final void a(Object metadata) {
        com.vungle.warren.model.i_2 data = (com.vungle.warren.model.i_2) metadata;
        if (data == null) {
            data = new com.vungle.warren.model.i_2("ccpaIsImportantToVungle");
        }
        // Only OPTED_OUT yields "opted_out"; any other value, null included, is saved as
        // "opted_in".
        data.d(this.consent == Vungle.Consent.OPTED_OUT ? "opted_out" : "opted_in", "ccpa_status");
        this.callback.g = data;
        this.repository.w(data, null, false);
    }
}
