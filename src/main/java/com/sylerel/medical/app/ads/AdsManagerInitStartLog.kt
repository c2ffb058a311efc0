/*
 * Function object returning the constant text logged when ads manager initialization starts.
 */
package com.sylerel.medical.app.ads

private object AdsManagerInitStartLog : () -> String {
    override fun invoke(): String {
        return "AdsManager init"
    }
}
