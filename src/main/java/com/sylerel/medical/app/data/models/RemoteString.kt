/*
 * One remote-config text, by name, with its translations; each LocalizedString pairs a language
 * code with its value.
 */
package com.sylerel.medical.app.data.models

import androidx.annotation.Keep

/**
 * A text served by remote config under name, with one value per language.
 */
@Keep
data class RemoteString(
    val name: String = "",
    val localizeStrings: List<LocalizedString> = emptyList()
) {
    @Keep
    data class LocalizedString(val lang: String = "", val value: String = "")
}
