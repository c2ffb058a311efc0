package com.sylerel.medical.app.ui.common

import android.content.Context
import android.content.res.Configuration
import com.sylerel.medical.app.data.models.StaticData
import java.util.Locale

/**
 * Applies the app's chosen language (StaticData.lang) to a context's resources.
 */
object LocaleHelper {

    /** Wraps base in a context whose configuration uses the chosen language; call from attachBaseContext. */
    @JvmStatic
    fun onAttach(base: Context): Context {
        StaticData.ensureInitialized(base)
        val locale = getLocaleForLang(StaticData.lang)
        Locale.setDefault(locale)
        val config = Configuration(base.resources.configuration)
        config.setLocale(locale)
        return base.createConfigurationContext(config)
    }

    /** The locale of a language code such as "en" or "pt-BR". */
    @JvmStatic
    fun getLocaleForLang(lang: String): Locale = Locale.forLanguageTag(lang.replace('_', '-'))

    @JvmStatic
    fun getCurrentLocale(): Locale = getLocaleForLang(StaticData.lang)
}
