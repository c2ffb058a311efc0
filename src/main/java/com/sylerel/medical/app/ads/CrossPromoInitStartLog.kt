/*
 * Function object returning the constant text logged when cross-promo initialization starts.
 */
package com.sylerel.medical.app.ads

internal object CrossPromoInitStartLog : () -> String {
    override fun invoke(): String {
        return "initializeAdsNetworks start init crosspromo"
    }
}
