package com.sylerel.medical.app.utils.remoteConfig.models

import androidx.annotation.Keep

/** Spellcheck settings per language code, with "all" as the fallback entry. */
@Keep
data class ConfigSpellcheck(
    val langs: Map<String, ConfigSpellcheckForLang> = emptyMap()
)
