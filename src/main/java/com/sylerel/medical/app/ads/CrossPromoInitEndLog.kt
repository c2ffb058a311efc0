/*
 * Function object returning the constant text logged when cross-promo initialization ends.
 */
package com.sylerel.medical.app.ads

internal object CrossPromoInitEndLog : () -> String {
    override fun invoke(): String {
        return "initializeAdsNetworks end init crosspromo"
    }
}
