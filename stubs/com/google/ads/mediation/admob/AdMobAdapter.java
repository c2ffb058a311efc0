// Stand-in for Google Mobile Ads SDK (play-services-ads), not served here: called members only.
package com.google.ads.mediation.admob;

/** Only its class is used, as the key of the AdMob network extras bundle (e.g. "npa"). */
public final class AdMobAdapter {
    private AdMobAdapter() {}
}
