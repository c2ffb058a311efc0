package com.sylerel.medical.app.ads.models

import androidx.annotation.Keep

/**
 * A rewarded entry of a rule: classname is the network's registration key; is_disabled is set at run
 * time when the network fails, so the next entry by orderNum is used.
 */
@Keep
data class AdsNetworksRewarded(
    var classname: String = "",
    var orderNum: Int = 0,
    var params: AdsNetworkParams = AdsNetworkParams(),
    var is_disabled: Boolean = false,
)
