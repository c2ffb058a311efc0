// Stand-in for Google Mobile Ads SDK (play-services-ads), not served here: called members only.
package com.google.android.gms.ads;

/**
 * Test hook of this stand-in (not part of the real SDK). By default every load reports "no fill";
 * a test sets the flag of a format to make its loads succeed, and the reward to pay.
 */
public final class TestAdControl {
    public static volatile boolean deliverBanner = false;
    public static volatile boolean deliverInterstitial = false;
    public static volatile boolean deliverRewarded = false;
    public static volatile int rewardAmount = 1;
    public static volatile String rewardType = "reward";

    private TestAdControl() {}

    /** Back to "no fill" for every format. */
    public static void reset() {
        deliverBanner = false;
        deliverInterstitial = false;
        deliverRewarded = false;
        rewardAmount = 1;
        rewardType = "reward";
    }

    /** The error a load reports when its format's flag is not set. */
    public static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", MobileAds.ERROR_DOMAIN);
    }
}
