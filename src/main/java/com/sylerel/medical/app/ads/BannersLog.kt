/*
 * Builds a log line from the banner networks' class names, joined with joinToString's default
 * comma separator. An empty list contributes an empty string.
 */
package com.sylerel.medical.app.ads

import com.sylerel.medical.app.ads.models.AdsNetworkBanner
import app.mediation.StringUtils

private class BannersLog(private val helpers: List<AdsNetworkBanner>) : () -> String {
    override fun invoke(): String {
        return StringUtils.concatDetail("getBanner() adsNetworkBanner=", helpers.joinToString { it.classname })
    }
}
