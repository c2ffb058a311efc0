package com.google.firebase.sessions

import com.google.android.datatransport.Transformer
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.sylerel.medical.app.ads.adsnetworks.admob.AdsBannerAdMobHelper
import com.sylerel.medical.app.ads.adsnetworks.admob.InterstitialAdsHelperAdMob
import com.sylerel.medical.app.ads.adsnetworks.admob.`RewardedAdsHelperAdMob$reloadAds$1$1`
import io.sentry.android.core.internal.gestures.c_2
import io.sentry.d2_2
import io.sentry.e2_2
import java.util.concurrent.atomic.AtomicReference

// Shared callback adapter; `kind` selects which behaviour applies to `target`. Its palette listener
// (kind 4, the article header) is HeaderPaletteAdapter.
public class ListenerAdapter(@JvmField val target: Any, @JvmField val kind: Int) :
    Transformer<Any?, Any?>,
    OnPaidEventListener,
    e2_2 {
    /**
     * Kind 6 copies scope.d into the AtomicReference target; every other kind requires target to
     * be a c_2, or the cast throws ClassCastException.
     */
    public override fun a(scope: d2_2) {
        when (kind) {
            6 -> {
                (target as AtomicReference<Any?>).set(scope.d)
            }
            else -> {
                val info = target as c_2
                // The identity check and the call to scope.a() both run while holding scope.n's
                // monitor.
                synchronized(scope.n) {
                    // Identity (===), not equals: a() runs only when scope.b is the very same
                    // object as info.g.
                    if (scope.b === info.g) {
                        scope.a()
                    }
                    return
                }
            }
        }
    }

    public override fun apply(`object`: Any?): Any? {
        // Ignores kind; a target that is not an EventGDTLogger, or an input that is not a
        // SessionEvent, throws ClassCastException.
        return EventGDTLogger.a(target as EventGDTLogger, `object` as SessionEvent)
    }

    public override fun onPaidEvent(adValue: AdValue) {
        // Kinds 1 and 2 pick banner and interstitial; any other kind takes the rewarded path and
        // needs a RewardedAd target.
        when (kind) {
            1 -> AdsBannerAdMobHelper.onPaidEvent(target as AdsBannerAdMobHelper, adValue)
            2 -> InterstitialAdsHelperAdMob.onPaidEvent(target as InterstitialAdsHelperAdMob, adValue)
            else -> `RewardedAdsHelperAdMob$reloadAds$1$1`.a(target as RewardedAd, adValue)
        }
    }
}
