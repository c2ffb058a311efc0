// Stand-in for Google User Messaging Platform (UMP), not served here: called members only. Consent is never required.
package com.google.android.ump;

import android.app.Activity;

/**
 * Status is NOT_REQUIRED, no form is available and ads can be requested; an update request succeeds
 * at once.
 */
public class ConsentInformation {
    public static final int UNKNOWN = 0;
    public static final int NOT_REQUIRED = 1;
    public static final int REQUIRED = 2;
    public static final int OBTAINED = 3;

    ConsentInformation() {}

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                         OnConsentInfoUpdateSuccessListener onSuccess,
                                         OnConsentInfoUpdateFailureListener onFailure) {
        // The failure listener is never called and the parameters are ignored, whereas the SDK
        // asks its server and may report a failure.
        if (onSuccess != null) onSuccess.onConsentInfoUpdateSuccess();
    }

    public int getConsentStatus() {
        return NOT_REQUIRED;
    }

    public boolean isConsentFormAvailable() {
        return false;
    }
}
