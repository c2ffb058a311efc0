package com.sylerel.medical.app.ads.models

import androidx.annotation.Keep

/**
 * The "params" object of a banner, interstitial or rewarded entry.
 */
@Keep
data class AdsNetworkParams(
    var unitId: String = "",
)
