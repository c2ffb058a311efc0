/*
 * Function object returning a constant text that marks the end of network initialization.
 */
package com.sylerel.medical.app.ads

private object AdsManagerAfterInitNetworksLog : () -> String {
    override fun invoke(): String {
        return "after  initializeAdsNetworks"
    }
}
