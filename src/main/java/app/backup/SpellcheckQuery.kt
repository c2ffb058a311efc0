/*
 * Looks up spelling suggestions for one word in a spellfix table, keeps those at least a given
 * length, logs the query with its result and returns them in cursor order.
 */
package app.backup

import app.core.AppLog
import com.sylerel.medical.app.utils.remoteConfig.models.ConfigSpellcheckForLang
import io.requery.android.database.sqlite.SQLiteDatabase

class SpellcheckQuery(
    private val database: SQLiteDatabase,
    configSpellcheckForLang: ConfigSpellcheckForLang
) : (String, Int) -> List<String> {

    /**
     * maxScore and top are read from this config on each invoke rather than captured at
     * construction.
     */
    private val config = configSpellcheckForLang

    override fun invoke(word: String, minLengthWordForSpellcheck: Int): List<String> {
        val suggestions = mutableListOf<String>()
        val maxScore = config.maxScore
        val top = config.top
        val sql = "select  word  from spellfix  where word match ? and score < ? and top=?"
        // The three placeholders take word, maxScore and top in that order; only rows whose score
        // is below maxScore come back.
        val cursor = database.query(sql, arrayOf<Any>(word, maxScore, top))
        if (cursor.moveToFirst()) {
            do {
                val suggestWord = cursor.getString(0)
                // Suggestions shorter than minLengthWordForSpellcheck are dropped. With 3, "ab" is
                // skipped and "abc" is kept.
                if (suggestWord.length >= minLengthWordForSpellcheck) {
                    suggestions.add(suggestWord)
                }
            } while (cursor.moveToNext())
        }
        // A query with no rows skips the loop, still closes the cursor and returns an empty list.
        cursor.close()

        AppLog.logInfo("SPELLCHECK", { "query : $word, result : $suggestions" })
        return suggestions
    }
}
