// Stand-in for Google Mobile Ads SDK (play-services-ads), not served here: called members only.
package com.google.android.gms.ads;

/**
 * What this stand-in's InterstitialAd and RewardedAd share (not SDK API): the unit id, the
 * callbacks the app sets and a test response. Showing draws nothing: it reports shown and an
 * impression, runs whileShown, then reports dismissed.
 */
public abstract class StandInFullScreenAd {
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private final ResponseInfo responseInfo = new ResponseInfo(new AdapterResponseInfo("test"));

    protected StandInFullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    /**
     * All callbacks run on the caller's thread before present returns, whereas the SDK reports
     * dismissal only once the user closes the ad.
     */
    protected final void present(Runnable whileShown) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        if (whileShown != null) whileShown.run();
        if (callback != null) callback.onAdDismissedFullScreenContent();
    }
}
