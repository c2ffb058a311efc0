// Stand-in for Google Mobile Ads SDK (play-services-ads), not served here: called members only.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * An empty banner view. loadAd reports "no fill" to the listener unless TestAdControl.deliverBanner
 * is set; then it reports a load and an impression (the view stays empty).
 */
public class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener adListener;
    private ResponseInfo responseInfo;

    public AdView(Context context) {
        super(context);
    }

    /** The view stays empty, so the size is not kept. */
    public void setAdSize(AdSize adSize) {}

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /** No paid events here: the listener is never called. */
    public void setOnPaidEventListener(OnPaidEventListener listener) {}

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void loadAd(AdRequest adRequest) {
        // The listener runs synchronously inside loadAd, before it returns, while the SDK reports
        // loads later. So state set after loadAd is seen only after the callback has run.
        AdListener listener = adListener;
        if (TestAdControl.deliverBanner) {
            responseInfo = new ResponseInfo(new AdapterResponseInfo("test"));
            if (listener != null) {
                listener.onAdLoaded();
                listener.onAdImpression();
            }
        } else {
            responseInfo = null;
            if (listener != null) listener.onAdFailedToLoad(TestAdControl.noFill());
        }
    }

    public void pause() {}

    public void resume() {}

    public void destroy() {
        adListener = null;
    }
}
