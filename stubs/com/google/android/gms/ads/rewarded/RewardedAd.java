// Stand-in for Google Mobile Ads SDK (play-services-ads), not served here: called members only.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInFullScreenAd;
import com.google.android.gms.ads.TestAdControl;

/**
 * load reports "no fill" unless TestAdControl.deliverRewarded is set. A delivered ad's show reports
 * shown, pays TestAdControl.rewardAmount/rewardType, then reports dismissed (nothing is drawn).
 */
public class RewardedAd extends StandInFullScreenAd {
    private RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback callback) {
        if (TestAdControl.deliverRewarded) {
            callback.onAdLoaded(new RewardedAd(adUnitId));
        } else {
            callback.onAdFailedToLoad(TestAdControl.noFill());
        }
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // Amount and type are read when show is called, so a test sets them first; the SDK takes
        // the reward from the served ad instead.
        final int amount = TestAdControl.rewardAmount;
        final String type = TestAdControl.rewardType;
        present(listener == null ? null : () -> listener.onUserEarnedReward(new RewardItem() {
            @Override
            public int getAmount() {
                return amount;
            }

            @Override
            public String getType() {
                return type;
            }
        }));
    }
}
