/*
 * Maps language codes to fixed ids.
 */
package app.language

/**
 * Numeric ids of the content languages, as written in export files and stored with favourites.
 * A code not in the table gets the id of English (9).
 */
object LanguageIds {
    private val ids = mapOf(
        "ru" to 1, "de" to 3, "pt" to 4, "fr" to 5, "it" to 6, "es" to 7, "ja" to 8, "en" to 9,
        "sv" to 10, "in" to 11, "tr" to 13, "no" to 14, "pl" to 15
    )

    @JvmStatic
    fun langId(lang: String?): Int = ids[lang?.lowercase()?.substringBefore('-')?.substringBefore('_')] ?: 9
}
