/*
 * Function object returning the constant text logged when rewarded ads are filled.
 */
package com.sylerel.medical.app.ads

private object AdsManagerFillRewardedLog : () -> String {
    override fun invoke(): String {
        return "fillRewardedAds"
    }
}
