package com.sylerel.medical.app.ads

import com.sylerel.medical.app.ads.adsnetworks.base.NetworkManagerBase

/**
 * Network init order: highest orderNum first, as for the banner, interstitial and rewarded entries.
 */
internal val networkOrder: Comparator<NetworkManagerBase> = compareByDescending { it.orderNum }
