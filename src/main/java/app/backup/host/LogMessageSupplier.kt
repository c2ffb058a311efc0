/*
 * Builds a log line only when invoked. Kinds 0 to 8 each pick a fixed prefix or format around
 * value, and any other kind falls back to the crossPromoSettings text.
 */
package app.backup.host

import app.mediation.StringUtils
import com.sylerel.medical.app.data.models.StaticData

class LogMessageSupplier(private val value: String, private val kind: Int) : Function0<String> {
    override fun invoke(): String {
        return when (kind) {
            0 -> StringUtils.concat("referrerUrl - ", value)
            1 -> StringUtils.concat("loadAndSwitchLanguage lang=", value)
            2 -> StringUtils.concat("loadAndSwitchLanguage requestBuilder.addLanguage lang=", value)
            3 -> StringUtils.concat("loadAndSwitchLanguage manager.startInstall lang=", value)
            4 -> StringUtils.concat("loadAndSwitchLanguage no need install lang=", value)
            // StaticData.lang is read when the supplier is invoked, not when it is created.
            5 -> "onSuccessfulLanguageLoad lang=" + value + ", StaticData.lang=" + StaticData.lang
            // Kind 6 returns value unchanged.
            6 -> value
            7 -> StringUtils.concat3("configSpellcheck is '", value, "'")
            8 -> StringUtils.concat("rewardByEnterAppConfig is ", value)
            else -> StringUtils.concat3("crossPromoSettings is '", value, "'")
        }
    }
}
