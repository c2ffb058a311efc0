// Stand-in for the Appodeal SDK public API, not served here: only the members the app's ads code calls.
package com.appodeal.ads;

import android.app.Activity;
import android.content.Context;
import com.appodeal.ads.initializing.ApdInitializationCallback;
import com.appodeal.ads.regulator.CCPAUserConsent;
import com.appodeal.ads.regulator.GDPRUserConsent;
import com.appodeal.ads.revenue.AdRevenueCallbacks;

/**
 * Loads nothing: no ad type is ever loaded, show returns false and a banner show reports a failed
 * load. A test marks ad types as loaded with {@link #testLoadedTypes} (a stand-in hook, not SDK
 * API); shows of those types then report shown / reward / closed at once.
 */
public final class Appodeal {
    /**
     * State is kept in static fields, and callbacks run synchronously inside initialize and show
     * on the calling thread. isLoaded stays false until initialize has been called.
     */
    public static final int NONE = 0;
    public static final int INTERSTITIAL = 3;
    public static final int BANNER = 4;
    public static final int BANNER_VIEW = 64;
    public static final int REWARDED_VIDEO = 128;

    /** Test hook: bit mask of the ad types a test wants delivered (0 = "no fill" for all). */
    public static volatile int testLoadedTypes = NONE;

    private static boolean initialized;
    private static BannerCallbacks bannerCallbacks;
    private static InterstitialCallbacks interstitialCallbacks;
    private static RewardedVideoCallbacks rewardedVideoCallbacks;

    private Appodeal() {}

    /**
     * Ignores the app key and ad types and reports the finish at once with a null error list.
     */
    public static void initialize(Context context, String appKey, int adTypes, ApdInitializationCallback callback) {
        initialized = true;
        if (callback != null) callback.onInitializationFinished(null);
    }

    public static boolean isLoaded(int adType) {
        return initialized && (testLoadedTypes & adType) != 0;
    }

    public static boolean show(Activity activity, int adType, String placementName) {
        if (adType == BANNER_VIEW) {
            // A banner counts as loaded when either banner bit is set in testLoadedTypes. The
            // height passed is always 50.
            boolean loaded = isLoaded(BANNER | BANNER_VIEW);
            BannerCallbacks callbacks = bannerCallbacks;
            if (callbacks != null) {
                if (loaded) {
                    callbacks.onBannerLoaded(50, false);
                    callbacks.onBannerShown();
                } else {
                    callbacks.onBannerFailedToLoad();
                }
            }
            return loaded;
        }
        if (!isLoaded(adType)) return false;
        if (adType == INTERSTITIAL) {
            InterstitialCallbacks callbacks = interstitialCallbacks;
            if (callbacks != null) {
                callbacks.onInterstitialShown();
                callbacks.onInterstitialClosed();
            }
            return true;
        }
        if (adType == REWARDED_VIDEO) {
            RewardedVideoCallbacks callbacks = rewardedVideoCallbacks;
            if (callbacks != null) {
                callbacks.onRewardedVideoShown();
                // The reward is always 1.0 of "reward", whatever the placement.
                callbacks.onRewardedVideoFinished(1.0, "reward");
                callbacks.onRewardedVideoClosed(true);
            }
            return true;
        }
        return false;
    }

    public static BannerView getBannerView(Context context) {
        return new BannerView(context);
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
        bannerCallbacks = callbacks;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }

    /** No ad is shown, so no revenue is ever reported. */
    public static void setAdRevenueCallbacks(AdRevenueCallbacks callbacks) {}

    public static void muteVideosIfCallsMuted(boolean mute) {}

    /** Nothing is requested from a server, so the consent is not kept. */
    public static void updateGDPRUserConsent(GDPRUserConsent consent) {}

    public static void updateCCPAUserConsent(CCPAUserConsent consent) {}
}
