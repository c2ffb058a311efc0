// Stand-in for Google User Messaging Platform (UMP), not served here: called members only. Consent is never required.
package com.google.android.ump;

/** Consent is never required here, so the parameters are not kept. */
public class ConsentRequestParameters {
    private ConsentRequestParameters() {}

    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean tag) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
