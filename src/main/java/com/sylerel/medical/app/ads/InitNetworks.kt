/*
 * Initializes every network of the manager in sequence, in the order set by networkOrder.
 */
package com.sylerel.medical.app.ads

import android.app.Activity

import app.core.AppLog

internal suspend fun initNetworks(manager: AdsManager, activity: Activity) {
    AppLog.logInfo("AdsManager") { "initializeAdsNetworks start init networks" }
    // sortedWith returns a new list, so the manager's own networks list keeps its order.
    val networks = manager.networks.sortedWith(networkOrder)
    networks.forEach { it.init(activity) }
    AppLog.logInfo("AdsManager") { "initializeAdsNetworks end init networks" }
}
