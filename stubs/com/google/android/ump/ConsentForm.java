// Stand-in for Google User Messaging Platform (UMP), not served here: called members only. Consent is never required.
package com.google.android.ump;

import android.app.Activity;

/** Nothing to show: dismissing at once without an error. */
public class ConsentForm {
    ConsentForm() {}

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        if (listener != null) listener.onConsentFormDismissed(null);
    }
}
