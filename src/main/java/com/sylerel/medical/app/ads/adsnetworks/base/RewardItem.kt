package com.sylerel.medical.app.ads.adsnetworks.base

/**
 * The network-neutral reward: amount and type as the network reported them.
 */
data class RewardItem(val amount: Int, val type: String)
