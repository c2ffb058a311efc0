/*
 * Function object returning the constant text logged when network initialization begins.
 */
package com.sylerel.medical.app.ads

private object InitializeAdsNetworksStartLog : () -> String {
    override fun invoke(): String {
        return "initializeAdsNetworks"
    }
}
