// Stand-in for Google User Messaging Platform (UMP), not served here: called members only. Consent is never required.
package com.google.android.ump;

import android.content.Context;

public class UserMessagingPlatform {
    private static final ConsentInformation consentInformation = new ConsentInformation();

    private UserMessagingPlatform() {}

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return consentInformation;
    }

    /** No form exists when consent is not required: reports a load failure, as the SDK does. */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        // The success listener is never called here; the SDK loads a form asynchronously when one
        // is available.
        if (onFailure != null) onFailure.onConsentFormLoadFailure(new FormError(1, "No available form can be built."));
    }
}
