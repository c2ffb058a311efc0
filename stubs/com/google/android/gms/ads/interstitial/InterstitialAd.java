// Stand-in for Google Mobile Ads SDK (play-services-ads), not served here: called members only.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandInFullScreenAd;
import com.google.android.gms.ads.TestAdControl;

/**
 * load reports "no fill" unless TestAdControl.deliverInterstitial is set. A delivered ad's show
 * reports shown, impression and dismissed at once (nothing is drawn).
 */
public class InterstitialAd extends StandInFullScreenAd {
    private InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    /**
     * The callback runs before load returns, whereas the SDK calls it later on the main thread.
     */
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        if (TestAdControl.deliverInterstitial) {
            callback.onAdLoaded(new InterstitialAd(adUnitId));
        } else {
            callback.onAdFailedToLoad(TestAdControl.noFill());
        }
    }

    public void show(Activity activity) {
        present(null);
    }
}
