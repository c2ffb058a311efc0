/*
 * Spellcheck settings for one language; each field has a default used when a value is not
 * supplied, and @Keep stops shrinking from removing or renaming it.
 */
package com.sylerel.medical.app.utils.remoteConfig.models

import androidx.annotation.Keep

@Keep
data class ConfigSpellcheckForLang(
    val isEnabled: Boolean = false,
    val maxScore: Int = 300,
    val top: Int = 3,
    val minLengthWordForSpellcheck: Int = 4,
    val isSeparateQuery : Boolean = false,
    val symbolStartSelected : String = "<font color=\"#ec407a\">",
    val symbolEndSelected : String = "</font>",
    val symbolRemovedText : String = "\u2026"
)
