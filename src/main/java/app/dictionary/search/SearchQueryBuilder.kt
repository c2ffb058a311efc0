/*
 * Builds SQLite FTS5 query strings for dictionary search and turns result text into highlighted
 * HTML for display. buildSearchQuery truncates and normalizes the input, then derives three match
 * expressions: a NEAR group, a prefix OR list and a plain OR list. It joins each pass with
 * dict.dictionary and merges the passes with UNION. It can add one more pass built by
 * buildHighlightQuery from spelling variants. Marker symbols and that switch come from the
 * spellcheck config read through AppServices. toSpannedHtml and highlightTerm wrap terms in font
 * tags, and parseQueryString decodes URL query strings.
 */
package app.dictionary.search

import android.text.Html
import android.text.Spanned
import app.core.AppLog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.sylerel.medical.app.data.models.StaticData
import io.sentry.hints.AppServices
import java.io.UnsupportedEncodingException
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.net.URLDecoder
import kotlin.math.min

/**
 * Holds no state of its own, so its functions can be called in any order; each call reads the
 * config again.
 */
object SearchQueryBuilder {

    /**
     * Builds an FTS query over the spelling variants returned by [correctFunc]
     * for every word of at least three characters.
     */
    fun buildHighlightQuery(correctQueries:Int,searchString:String ,correctFunc:(word:String, maxSuggestions: Int) -> List<String>,isFull:Boolean): String {
        val qFilter = if (isFull) "" else "definition: "
        // Only the first 60 characters are used, so a long input cannot produce an unbounded
        // number of terms.
        val searchStringTrimSafe = searchString.substring(0, min(searchString.length, 60))
        val words = normalizeText(searchStringTrimSafe).trim()
            .split("[^\\p{L}\\p{Nd}]+".toRegex())
            .filter { it.isNotEmpty() }

        // Words under three characters skip correctFunc. For example, "ab heart" with variants
        // ["heart", "hearts"] yields [ab, heart, hearts].
        val queryWords: List<String> = ArrayList<String>().apply {
            for (word in words) {
                if (word.length >= 3) {
                    val correctedVariants = correctFunc(word, correctQueries)
                    // A word without suggestions is kept as typed, so MATCH never ends up empty.
                    addAll(correctedVariants.ifEmpty { listOf(word) })
                } else {
                    add(word)
                }
            }
        }
        // Each term becomes a prefix match. Continuing the example, the result is "ab* OR heart*
        // OR hearts*", and "definition: " is put in front when isFull is false.
        var allString = qFilter+queryWords.joinToString(separator = " OR ", transform = {text:String->
            text+"*"
        }).trim()

        
        val symbolStartSelected= AppServices.application().getConfig().getSpellcheckForLang().symbolStartSelected
        val symbolEndSelected= AppServices.application().getConfig().getSpellcheckForLang().symbolEndSelected
        val symbolStartSnippet= AppServices.application().getConfig().getSpellcheckForLang().symbolStartSelected
        val symbolEndSnippet= AppServices.application().getConfig().getSpellcheckForLang().symbolEndSelected
        val symbolRemovedText= AppServices.application().getConfig().getSpellcheckForLang().symbolRemovedText
        // The query ends right after the MATCH clause, with no ORDER BY. buildSearchQuery appends
        // "and fts._id not in (...)" to it and sorts the whole union afterwards.
        val searchSimpleQuery= """          
            SELECT  fts._id,
                    highlight(fts,0, '${symbolStartSelected}', '$symbolEndSelected') ,
                    snippet(fts,1, '${symbolStartSnippet}', '${symbolEndSnippet}', '${symbolRemovedText}', 25),
                   d.is_favorites,
                   d.Ext, 
                   d.SmallId, 
                    bm25(fts, 4.0, 1.0)  as orderBy
            FROM fts
             LEFT JOIN dict.dictionary as d  on d._id=fts._id 
            WHERE fts MATCH '$allString' 
            """.trimIndent()


        return searchSimpleQuery
    }


    /**
     * Combines several ranked FTS match passes; each pass excludes the ids
     * already found by the passes ranked above it.
     */
    fun buildSearchQuery(searchString:String ,correctFunc:(word:String, maxSuggestions: Int) -> List<String>, correctQueries:Int, isAnd: Boolean, isFull:Boolean): String {


        val searchStringTrimSafe = searchString.substring(0, min(searchString.length, 60))
        // Every piece comes from a split on non-letter, non-digit runs, so pieces hold only
        // letters and digits. "acute, chest-pain" becomes "acute chest pain".
        val cut = normalizeText(searchStringTrimSafe).trim()
           
            .split("[^\\p{L}\\p{Nd}]+".toRegex())
            .filter { it.isNotEmpty() }          
            .joinToString(" ", transform  = {text:String->

                if (text.indexOf(" ") != -1) {
                    "\"${normalizeText(text)}\""  
                } else {
                    normalizeText(text)
                }
            }).trim()


        // The NEAR group allows the terms to sit at most 25 tokens apart. The example gives
        // "NEAR(acute chest pain,25)".
        val cutNear = if (cut.isNotEmpty()) {
            if(isFull){
                """NEAR($cut,25)"""
            } else {
                """definition: NEAR($cut,25)"""
            }
        } else {
            ""
        }

        val qFilter = if (isFull) "" else "definition: "
        // This is the same term list joined with OR but without prefix stars, so it only matches
        // whole tokens.
        val searchStringTrimSafeStartStop = qFilter + normalizeText(searchStringTrimSafe).trim()
            .split("[^\\p{L}\\p{Nd}]+".toRegex())
            .filter { it.isNotEmpty() }
            .joinToString(" OR ", transform  = {text:String-> normalizeText(text)}).trim()

        // Each term gets a trailing "*" (FTS5 prefix match), e.g. "acute pain" gives "acute* OR pain*".
        val searchStringTrimSafeEnd:String = qFilter + normalizeText(searchStringTrimSafe).trim()
            .split("[^\\p{L}\\p{Nd}]+".toRegex())
            .filter { it.isNotEmpty() }
            .joinToString(" OR ", transform  = {text:String-> normalizeText(text)+"*"}).trim()

        // When the input has no letters or digits, cut is empty, so cutNear is empty and no SQL is
        // built. The caller gets "".
        if(cutNear.isEmpty() or searchStringTrimSafeStartStop.isEmpty() or searchStringTrimSafeEnd.isEmpty()){
            return ""
        }

        // This extra pass runs only when isAnd is true and the config does not ask for separate
        // queries. It drops every id that the three main passes already return.
        val unionPartExcluse = if (isAnd && !AppServices.application().getConfig().getSpellcheckForLang().isSeparateQuery) {
            val queryFilter= buildHighlightQuery(correctQueries,searchString,correctFunc,isFull)
              """
                UNION
                $queryFilter and  fts._id not in (
                                select distinct _id from fts where fts MATCH '$cutNear' 
                                union 
                                select distinct _id from fts where fts MATCH '$searchStringTrimSafeEnd'
                                union 
                                select distinct _id from fts where fts MATCH '$searchStringTrimSafeStartStop'
                        )
                        """.trimIndent()
            
        } else {
            ""
        }

        // In FTS5, bm25 is more negative for better matches, and its arguments weight column 0 and
        // column 1. Sorting orderBy ascending therefore puts NEAR hits first (weights 100/20),
        // then prefix hits (30/6), then plain hits (10/3). The "not in" subqueries keep each id in
        // only its highest pass.
        val searchExactQuery= """
             SELECT fts._id,
                      highlight(fts,0, '<font color="#6495ED">', '</font>') Name,
                       snippet(fts,1, '<font color="#6495ED">', '</font>', '…', 25) Definition,
                       d.is_favorites, 
                       d.Ext, 
                       d.SmallId, 
                       bm25(fts, 100.0, 20.0)  as orderBy
                FROM fts
                 LEFT JOIN dict.dictionary as d  on d._id=fts._id 
                WHERE fts MATCH '$cutNear'
                UNION
                SELECT  fts._id,
                        highlight(fts,0, '<font color="#6495ED">', '</font>') ,
                        snippet(fts,1, '<font color="#6495ED">', '</font>', '…', 25),
                       d.is_favorites,
                       d.Ext,
                       d.SmallId,
                        bm25(fts, 30.0, 6.0)  as orderBy
                FROM fts
                 LEFT JOIN dict.dictionary as d  on d._id=fts._id 
                WHERE fts MATCH '$searchStringTrimSafeEnd'  and  fts._id not in (select _id from fts where fts MATCH '$cutNear' )
                UNION
                SELECT  fts._id,
                        highlight(fts,0, '<font color="#6495ED">', '</font>') ,
                        snippet(fts,1, '<font color="#6495ED">', '</font>', '…', 25),
                       d.is_favorites,
                       d.Ext,
                       d.SmallId,
                        bm25(fts, 10.0, 3.0)  as orderBy
                FROM fts
                 LEFT JOIN dict.dictionary as d  on d._id=fts._id 
                WHERE fts MATCH '$searchStringTrimSafeStartStop'  and  fts._id not in (
                                select distinct _id from fts where fts MATCH '$cutNear'
                                union 
                                select distinct _id from fts where fts MATCH '$searchStringTrimSafeEnd'
                        )
                $unionPartExcluse
                ORDER BY  orderBy
                LIMIT ${if(StaticData.isLowEndDevice) 40 else 100}
             """.trimIndent()
         
        // The SQL is passed in a lambda, so the string is handed over only if AppLog runs the
        // block.
        AppLog.logInfo("SPELLCHECK"){ searchExactQuery}

        return searchExactQuery
    }
    /**
     * Returns null when no handler is given. Otherwise it returns a java.lang.reflect.Proxy that
     * implements c, which must be an interface, and sends every call to handler.
     */
    fun newProxy(c: Class<*>, handler: InvocationHandler?): Any? {
        handler?:return null
        return c.cast(Proxy.newProxyInstance(SearchQueryBuilder::class.java.classLoader, arrayOf<Class<*>>(c),handler))
    }

    /** Text of the form `html||terms` gets its first ten terms highlighted. */
    fun toSpannedHtml(text: String): Spanned {

        // The text is split only when it holds exactly one "||". With none, or with several, the
        // whole text is rendered unchanged.
        val htmlPair = text.split("||")
        if(htmlPair.size==2){
            var res=htmlPair[0]
            // Terms are split on single spaces and empty pieces are dropped. For example, "heart
            // rate" gives [heart, rate], and at most ten terms are highlighted one after another.
            htmlPair[1].split(" ").filter { it.isNotEmpty()}.take(10).forEach { res=highlightTerm(res,it) }
            return  Html.fromHtml(res)
        } else {
            return  Html.fromHtml(text)
        }
    }

    @Throws(UnsupportedEncodingException::class)
    fun parseQueryString(query: String): LinkedHashMap<String, String>  {
        return LinkedHashMap<String,String>().apply {
            // dropLastWhile removes empty pieces from the end, so "a=1&" does not add an empty
            // key.
            query.split("&").dropLastWhile { it.isEmpty() }.forEach {
                // A parameter without "=" is a name with an empty value.
                val equal = it.indexOf("=").takeIf { i -> i >= 0 } ?: it.length
                // If a name repeats, the later value replaces the earlier one, and the key keeps
                // the position where it first appeared. For "a=1&b", the map is a→"1", b→"".
                val name = URLDecoder.decode(it.substring(0, equal), "UTF-8")
                val value = URLDecoder.decode(it.drop(equal + 1), "UTF-8")
                this[name] = value
            }
        }
    }

    /**
     * Every non-letter, non-digit character becomes one space, so the length stays the same. For
     * example, "x-ray" becomes "x ray".
     */
    fun normalizeText(input: String): String {
        val cyrillicRegex = Regex("[^\\p{L}\\p{Nd}]")
        return input.replace(cyrillicRegex, " ")
    }

    /** Wraps up to six occurrences of [term] in [str] in a highlight font tag. */
    fun highlightTerm(str:String,term:String): String {
               if(term.isEmpty()) return str
        return try {

            val sb = StringBuilder()
            var str2 = str
            // Positions are found in the lowercased copy and used on the original. Both strings
            // are cut at the same offset on each round, so they stay in step.
            var str0 = str2.lowercase()
            val l = term.length
            var i0 = str0.indexOf(term)
            var stop = 0
            // The loop stops at the sixth wrapped match or when no further match is found. Any
            // text after that is appended unchanged.
            while (i0 != -1.toByte().toInt() && stop < 6) {
                sb.append(str2, 0, i0)
                sb.append("<font color=\"#6495ED\">")
                sb.append(str2, i0, i0 + l)
                sb.append("</font>")
                str2 = str2.substring(i0 + l)
                str0 = str0.substring(i0 + l)
                i0 = str0.indexOf(term)
                stop++
            }
            sb.append(str2)
            sb.toString()

        } catch (e: Throwable) {
            // If any error occurs, both inputs go to Crashlytics and the original string is
            // returned without highlighting.
            FirebaseCrashlytics.getInstance().setCustomKey("str",str)
            FirebaseCrashlytics.getInstance().setCustomKey("term",term)
            FirebaseCrashlytics.getInstance().recordException(e)
            str
        }

    }

}
