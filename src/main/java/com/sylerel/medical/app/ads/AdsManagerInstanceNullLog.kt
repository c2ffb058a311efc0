/*
 * Function object returning a constant text reported when the shared manager instance is found
 * null.
 */
package com.sylerel.medical.app.ads

private object AdsManagerInstanceNullLog : () -> String {
    override fun invoke(): String {
        return "adsManagerInstance s_AdsManager == null"
    }
}
