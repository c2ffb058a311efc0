// Stand-in for the Appodeal SDK public API, not served here: only the members the app's ads code calls.
package com.appodeal.ads;

public interface InterstitialCallbacks {
    void onInterstitialLoaded(boolean isPrecache);

    void onInterstitialFailedToLoad();

    void onInterstitialShown();

    void onInterstitialShowFailed();

    void onInterstitialClicked();

    void onInterstitialClosed();

    void onInterstitialExpired();
}
