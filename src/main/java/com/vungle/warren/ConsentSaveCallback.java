/*
 * Saves a GDPR-style consent choice. It takes the stored record, or creates one keyed
 * "consentIsImportantToVungle", and sets the status, a timestamp, "publisher" as the source, and
 * the message version. It then keeps the record on the callback's f field and writes it with
 * repository.w.
 */
package com.vungle.warren;

public final class ConsentSaveCallback implements b5.w_2 {
    public final Vungle.Consent consent;
    public final w_2 callback;
    public final b5.y repository;

    public final String currentGlobalApplicationId;

    public ConsentSaveCallback(b5.y repository, Vungle.Consent consent, String currentGlobalApplicationId, w_2 callback) {
        this.consent = consent;
        this.currentGlobalApplicationId = currentGlobalApplicationId;
        this.callback = callback;
        this.repository = repository;
    }

    @Override
    public final void a(Object metadata) {
        String key;
        com.vungle.warren.model.i_2 data = (com.vungle.warren.model.i_2) metadata;
        if (data == null) {
            data = new com.vungle.warren.model.i_2("consentIsImportantToVungle");
        }
        // Only OPTED_IN yields "opted_in"; any other value, null included, is saved as
        // "opted_out", the reverse default of the CCPA callback.
        data.d(consent == Vungle.Consent.OPTED_IN ? "opted_in" : "opted_out", "consent_status");
        // Whole seconds, cut down from milliseconds: 1234567 ms gives 1234.
        data.d(System.currentTimeMillis() / 1000, "timestamp");
        data.d("publisher", "consent_source");
        String str = this.currentGlobalApplicationId;
        if (str == null) {
            // A null application id is stored as an empty version string, so the field is always
            // written.
            key = "";
        } else {
            key = str;
        }
        data.d(key, "consent_message_version");
        this.callback.f = data;
        this.repository.w(data, null, false);
    }
}
