// Stand-in for the Appodeal SDK public API, not served here: only the members the app's ads code calls.
package com.appodeal.ads.initializing;

public abstract class ApdInitializationError extends Exception {
    protected ApdInitializationError(String message) {
        super(message);
    }

    public static class Critical extends ApdInitializationError {
        public Critical(String message) {
            super(message);
        }
    }

    public static class InternalError extends ApdInitializationError {
        public InternalError(String message) {
            super(message);
        }
    }
}
