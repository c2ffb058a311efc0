/*
 * Loads one entry from a content provider, looked up by numeric id, by a URL path, or from a
 * Bundle holding either, and turns it into display or share text. Each lookup goes through
 * loadFromCursor. It reads name, id and a thumbnail path from the first row. The definition and
 * keywords come from packed references that getFromBlock resolves against decoded text blocks.
 * When both texts sit in one block, the block loaded for the definition is reused for the
 * keywords. Caught failures become a readable string in error instead of being thrown.
 */
package com.sylerel.medical.app.data.models

import android.annotation.SuppressLint
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.text.Html
import android.util.Pair
import android.util.TypedValue
import app.core.BlobDecoder
import app.core.AppLog
import app.errors.ErrorReporter
import app.provider.BlocksContract
import app.provider.DetailsContract
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import io.sentry.hints.AppServices
import java.io.IOException
import java.net.URLDecoder

class Detail {

    var name: String = ""
    private set

    var id: Int = 0
        private set

    var keywords: String = ""
        private set

    var error: String = ""
        private set

    var mainImage: String = ""
        private set


    /**
     * Looks up the row by id. A null cursor or an empty result leaves every field at its default.
     * Only IOException is caught here, so other exceptions reach the caller.
     */
    @SuppressLint("Recycle")
    constructor(context: Context, i: Int) {
        val contentUri = ContentUris.withAppendedId(DetailsContract.CONTENT_URI, i.toLong())
        try {
            context.contentResolver.query(contentUri, null, null, null, null)?.use { cursor ->
                loadFromCursor(context, cursor)
            }
        } catch (e: IOException) {
            AppLog.logError("Database", e) { "Detail query by id failed" }
            error =
                ErrorReporter.exceptionName(e) + " [" + ErrorReporter.exceptionMessage(e) + "]"
        }
    }

    /**
     * When both keys are present, "item_id" wins over "url". A Bundle with neither key leaves all
     * fields at their defaults and error empty. Here any Exception from the nested lookup is
     * caught, not just IOException.
     */
    constructor(context: Context, bundle: Bundle?) {
        if (bundle == null) error = "Detail init failed: args is null"
        else if (bundle.containsKey("item_id")) {
            try {
                val i = bundle.getInt("item_id")
                // A temporary Detail does the query, and its fields are copied across.
                val temp = Detail(context, i)
                id = temp.id
                name = temp.name
                definition = temp.definition
                keywords = temp.keywords
                mainImage = temp.mainImage
            } catch (e: Exception) {
                AppLog.logError(
                    "Database",
                    e
                ) { "Detail init by item_id failed" }
                error =
                    ErrorReporter.exceptionName(e) + " [" + ErrorReporter.exceptionMessage(e) + "]"
            }
        } else if (bundle.containsKey("url")) {
            try {
                val url = bundle.getString("url")
                val temp = Detail(context, url)
                id = temp.id
                name = temp.name
                definition = temp.definition
                keywords = temp.keywords
                mainImage = temp.mainImage
            } catch (e: Exception) {
                AppLog.logError(
                    "Database",
                    e
                ) { "Detail init by url failed" }
                error =
                    ErrorReporter.exceptionName(e) + " [" + ErrorReporter.exceptionMessage(e) + "]"
            }
        }
    }

    /**
     * The URL is decoded first and then appended as a single path segment of the provider's URL
     * lookup URI.
     */
    @SuppressLint("Recycle")
    constructor(context: Context, url: String?) {
        val contentUri =
            DetailsContract.URL_CONTENT_URI.buildUpon().appendPath(URLDecoder.decode(url)).build()
        try {
            context.contentResolver.query(contentUri, null, null, null, null)?.use { cursor ->
                loadFromCursor(context, cursor)
            }
        } catch (e: IOException) {
            AppLog.logError("Database", e) { "Detail query by url failed" }
            error =
                ErrorReporter.exceptionName(e) + " [" + ErrorReporter.exceptionMessage(e) + "]"
        }
    }

    /**
     * Filled only by loadFromCursor or copied by the Bundle constructor. buildDefinitionHtml may
     * rewrite it in place.
     */
    private var definition: String = ""

    fun buildDefinitionHtml(context: Context): String {
        val res = context.resources
        // A theme of 0 selects the light stylesheet, and any other value selects the black one.
        val style: String = if (StaticData.theme == 0) "<link rel=\"stylesheet\" href=\"style/style_light.css\">"
        else "<link rel=\"stylesheet\" href=\"style/style_black.css\">"
        // This reassigns the stored definition, so a later buildSummary sees the rewritten text.
        // Repeat calls change nothing more, because the local prefix is already gone.
        if (!StaticData.module_assets)
            definition = definition.replace(
                "file:///android_asset/m".toRegex(),
                "https://appimages.example/buckets260"
            )

        val tv = TypedValue()
        // Resolves the current theme's background colour so the HTML page can match it.
        context.theme.resolveAttribute(android.R.attr.colorBackground, tv, true)


        return String.format(
            res.getString(R.string.definition_html_view),
            style,
            definition,
            Integer.toHexString(0xFFFFFF and tv.data)
        )
    }

    /**
     * Builds CRLF-separated share text in this order: the trimmed app name with " (Free)"
     * re-appended, the entry name, then at most 500 characters of the definition as plain text.
     */
    fun buildSummary(): String {
        var appName = AppServices.context().getString(R.string.app_name)
        // Removing "(Free)" first stops the suffix appended below from appearing twice.
        appName = appName.replace("(Free)", "")
        val length = appName.length
        var found = false
        var end = length - 1
        var start = 0
        // Trims leading and trailing whitespace
        while (start <= end) {
            // In the first phase, start moves past characters at or below a space. Once a visible
            // character is found, end moves back the same way. For "  Bio  " this gives start 2
            // and end 4, so the result is "Bio". A name that is entirely blank ends with start
            // past end and yields an empty string.
            val match = if (!found) appName[start] <= ' ' else appName[end] <= ' '
            if (!found) {
                if (!match) {
                    found = true
                } else {
                    start++
                }
            } else {
                if (!match) {
                    break
                }
                end--
            }
        }
        val line = appName.subSequence(start, end + 1).toString()
        val strBuilder = StringBuilder()
        strBuilder.append(line)
        strBuilder.append(" (Free)\r\n")
        strBuilder.append(name)
        strBuilder.append("\r\n")

        // Html.fromHtml strips the markup before cutting. Text shorter than 500 characters is
        // taken whole.
        strBuilder.append(
            Html.fromHtml(definition).toString()
                .substring(
                    0,
                    500.coerceAtMost(Html.fromHtml(definition).toString().length)
                )
        )
        strBuilder.append("\r\n")

        // These replacements run over the whole built text, app name and entry name included, not
        // just the definition.
        return strBuilder.toString()
            .replace("<h2>", "")
            .replace("</h2>", "")
            .replace("<hr/>", " - ")
            .replace("<p>", "")
            .replace("</p>", "\r\n")
            .replace("<ul>", "")
            .replace("</ul>", "\r\n")
            .replace("<li>", " - ")
            .replace("</li>", "\r\n")
            .replace("&#39;", "'")
            .replace("&#34;", "\"")
            .replace("<h3>", "")
            .replace("</h3>", "\r\n")
            .replace("<strong>", "")
            .replace("</strong>", "")
            .replace("<em>", "")
            .replace("</em>", "")
    }

    /**
     * Only the first row is read. A null or empty cursor leaves the fields unchanged.
     */
    fun loadFromCursor(context: Context, cursor: Cursor?) {
        if (cursor?.moveToFirst() == true) {
            val refIndex = cursor.getColumnIndex("Ref")
            val kwRefIndex = cursor.getColumnIndex("KwRef")
            val nameIndex = cursor.getColumnIndex("Name")
            val idIndex = cursor.getColumnIndex("_id")
            val extIndex = cursor.getColumnIndex("Ext")
            val smallIdIndex = cursor.getColumnIndex("SmallId")
            id = cursor.getInt(idIndex)
            name = cursor.getString(nameIndex)


            val ext = cursor.getString(extIndex)
            val smallId = cursor.getInt(smallIdIndex)

            // A thumbnail exists only when Ext is non-null and SmallId is positive.
            if(ext == null || smallId <= 0) mainImage = ""
            else {
                mainImage = (if (StaticData.module_assets) "file:///android_asset/m" else "https://appimages.example/buckets260")
                // With lang "en", SmallId 42 and Ext "jpg", this appends
                // "/en/thumbnails/42_small.jpg" to the chosen prefix.
                mainImage+=String.format("/%s/thumbnails/%s_small.%s", StaticData.lang, smallId, ext)
            }

            val ref = cursor.getLong(refIndex)
            val kwRef = cursor.getLong(kwRefIndex)
            // An empty CacheBlock forces the first lookup to query the provider.
            val block = CacheBlock()
            val defPair = getFromBlock(context, ref, block)
            definition = defPair.first
            // The block returned by the definition lookup is handed on, so keywords in the same
            // block need no second query.
            val kwPair = getFromBlock(context, kwRef, defPair.second)
            keywords = kwPair.first
        }
    }

    /**
     * Pairs a block id with its decoded text. Empty data means nothing is cached.
     */
    class CacheBlock(val blockid: Long, val data: String) {
        constructor() : this(-0, "")
    }

    companion object {
        private const val TAG = "Detail"

        // A reference packs the block id (bits 48 and up), the start offset (bits 24-47)
        // and the end offset (bits 0-23) of the text inside the decoded block.
        @JvmStatic
        fun getFromBlock(
            context: Context,
            defRef: Long,
            cache: CacheBlock
        ): Pair<String, CacheBlock> {
            // Example: a reference of (5 shl 48) or (10 shl 24) or 25 gives block 5, start 10 and
            // end 25, which is a 15-character slice.
            val blockId = defRef shr 48
            val start = (defRef shr 24) and 0xFFFFFF
            val end = defRef and 0xFFFFFF
            var block = ""
            var result = ""
            // The cache is used only when it holds text and its id matches the requested block.
            if (cache.data.isEmpty() || cache.blockid != blockId) {
                val contentUri =
                    ContentUris.withAppendedId(BlocksContract.CONTENT_URI, blockId)
                try {
                    context.contentResolver.query(
                        contentUri,
                        null,
                        null,
                        null,
                        null
                    )
                        ?.use { blocks ->
                            if (blocks.moveToFirst()) {
                                block = BlobDecoder.decode(
                                    blocks.getBlob(
                                        blocks.getColumnIndex(
                                            "Content"
                                        )
                                    )
                                )
                                // Start is inclusive and end is exclusive.
                                result = block.substring(start.toInt(), end.toInt())
                            }
                        }
                } catch (e: IOException) {
                    AppLog.logError(
                        TAG,
                        e
                    ) { "Block read failed" }
                }
                // On a failed query or a missing row, both the result and the cached text are
                // empty, so the next call queries again.
                return Pair(result, CacheBlock(blockId, block))
            }
            // Cache hit: slices the held text without touching the provider.
            result = cache.data.substring(start.toInt(), end.toInt())
            return Pair(result, cache)
        }
    }
}
