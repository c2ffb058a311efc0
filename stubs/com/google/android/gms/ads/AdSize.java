// Stand-in for Google Mobile Ads SDK (play-services-ads), not served here: called members only.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    /** Anchored adaptive banner: 50 dp high whatever the width. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(50);
    }

    public int getHeightInPixels(Context context) {
        return (int) (height * context.getResources().getDisplayMetrics().density);
    }
}
