/*
 * Function object returning a constant text reported when ads manager initialization fails.
 */
package com.sylerel.medical.app.ads

private object AdsManagerInitErrorLog : () -> String {
    override fun invoke(): String {
        return "init adsManager error"
    }
}
