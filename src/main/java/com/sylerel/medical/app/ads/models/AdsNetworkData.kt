package com.sylerel.medical.app.ads.models

import androidx.annotation.Keep

/**
 * A network to set up: classname is its registration key (e.g. "AdsHelperAdMob"), params its
 * identifiers (the Appodeal app key).
 */
@Keep
data class AdsNetworkData(
    var classname: String = "",
    var orderNum: Int = 0,
    var params: String? = null,
)
