/*
 * Function object returning the constant text logged when network initialization finishes.
 */
package com.sylerel.medical.app.ads

private object InitializeAdsNetworksEndLog : () -> String {
    override fun invoke(): String {
        return "initializeAdsNetworks end"
    }
}
