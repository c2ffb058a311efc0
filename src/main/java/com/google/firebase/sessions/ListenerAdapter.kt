package com.google.firebase.sessions

import androidx.palette.graphics.Palette
import app.core.Logger
import app.detail.BaseDetailActivity
import app.detail.DetailStrings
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

// Shared callback adapter; `kind` selects which behaviour applies to `target`.
public class ListenerAdapter(@JvmField val target: Any, @JvmField val kind: Int) :
    Transformer<Any?, Any?>,
    OnPaidEventListener,
    Palette.PaletteAsyncListener,
    e2_2 {
    public override fun a(scope: d2_2) {
        when (kind) {
            6 -> {
                (target as AtomicReference<Any?>).set(scope.d)
            }
            else -> {
                val info = target as c_2
                // The comparison and scope.a() share the lock on scope.n, so code also locking it
                // cannot change scope.b in between. A non-matching object leaves the scope alone.
                synchronized(scope.n) {
                    if (scope.b === info.g) {
                        scope.a()
                    }
                    return
                }
            }
        }
    }

    /**
     * Ignores kind, so target must be an EventGDTLogger.
     */
    public override fun apply(`object`: Any?): Any? {
        return EventGDTLogger.a(target as EventGDTLogger, `object` as SessionEvent)
    }

    public override fun onPaidEvent(adValue: AdValue) {
        when (kind) {
            1 -> AdsBannerAdMobHelper.onPaidEvent(target as AdsBannerAdMobHelper, adValue)
            2 -> InterstitialAdsHelperAdMob.onPaidEvent(target as InterstitialAdsHelperAdMob, adValue)
            else -> `RewardedAdsHelperAdMob$reloadAds$1$1`.a(target as RewardedAd, adValue)
        }
    }

    public override fun onGenerated(palette: Palette?) {
        val activity = target as BaseDetailActivity
        try {
            // A null palette throws here and is logged by the catch instead of crashing.
            var swatch = palette!!.vibrantSwatch
            // Falls back to the first swatch when there is no vibrant one. With no swatches, the
            // colours stay unchanged.
            if (swatch == null && palette.swatches.size > 0) {
                swatch = palette.swatches[0]
            }
            if (swatch != null) {
                val color = swatch.rgb
                activity.toolbarImage?.setBackgroundColor(color)
                activity.toolbarTitle?.setTextColor(swatch.titleTextColor)
                activity.collapsingToolbar?.setContentScrimColor(color)
                activity.window.statusBarColor = color
            }
        } catch (e: Exception) {
            Logger.logError("BaseDetailActivity_V2", e, DetailStrings.paletteError)
        }
    }
}
