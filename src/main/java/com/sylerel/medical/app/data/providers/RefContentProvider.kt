/*
 * Serves the app's reference database through content URIs. A UriMatcher turns each path into a
 * code, and query, insert and delete branch on that code to AppDatabase reads or to direct updates
 * on its database. query, insert and delete each fetch AppDatabase from AppServices and open it
 * themselves, so the provider keeps no state between calls. Favorites are toggled by setting
 * is_favorites on a dictionary row. A history item is appended unless the newest history row
 * already names the same id.
 */
package com.sylerel.medical.app.data.providers

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import app.backup.AppDatabase
import app.backup.UriMessage
import app.core.AppLog
import app.provider.FavoritesContract
import app.data.HistoryContract
import io.sentry.hints.AppServices

class RefContentProvider : ContentProvider() {

    companion object {
        /**
         * Only URIs with this authority can match; any other authority yields NO_MATCH.
         */
        private const val AUTHORITY = "com.soft24hours.encyclopedia.molecular.biology.free.offline.base"

        /**
         * Match codes stored in uriMatcher; getType and the when blocks in query, insert and
         * delete dispatch on them.
         */
        private const val TITLE = 1
        private const val DETAIL = 2
        private const val SEARCH = 3
        private const val FAVORITES = 4
        private const val IS_FAVORITE = 5
        private const val DETAIL_BY_URL = 6
        private const val HISTORY = 7
        private const val HISTORY_ITEM = 8
        private const val BLOCK_CONTENT = 9
        private const val TITLE_BY_ID = 10
        private const val IMAGE_VIEWER = 12
        private const val CATEGORIES = 15
        private const val WATCH_LATER = 14

        @JvmField
        val uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
            addURI(AUTHORITY, "titles", TITLE) // все заголовки, справочник
            addURI(AUTHORITY, "categories", CATEGORIES) // все категории
            addURI(AUTHORITY, "detail/*", DETAIL) // контент статьи
            addURI(
                AUTHORITY,
                "title/*",
                TITLE_BY_ID
            ) // заголовок по id
            addURI(AUTHORITY, "detail_by_url/*", DETAIL_BY_URL) // контент статьи
            addURI(AUTHORITY, "search", SEARCH) // все совпадения по текстовой строке
            addURI(AUTHORITY, "favorites", FAVORITES) // все избранные заголовки
            addURI(
                AUTHORITY,
                "favorite/*",
                IS_FAVORITE
            ) // попытка узнать, есть ли определенный хедер в списке избранных заголовков
            addURI(AUTHORITY, "history", HISTORY) // история просмотров
            addURI(AUTHORITY, "history_iem/*", HISTORY_ITEM) // добавить заголовок в историю просмотров
            addURI(AUTHORITY, "block_content/*", BLOCK_CONTENT)
            addURI(AUTHORITY, "watch_later", WATCH_LATER)
            addURI(AUTHORITY, "list_images4item/*", IMAGE_VIEWER)
        }
    }

    /**
     * Nothing is opened here; each data call opens the database itself.
     */
    override fun onCreate(): Boolean {
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        // Any exception, such as a non-numeric id segment, is logged with the URI and turns into a
        // null cursor.
        try {
            var cursor: Cursor? = null
            val database = AppServices.application().databaseProvider.get() as AppDatabase
            database.openDatabase()
            // TITLE and FAVORITES run the same getTitles call, and only the query parameter
            // favorites=true sets its flag. SEARCH flags are true when their parameter is present
            // with any value, so search_by_name=0 still passes true.
            when (uriMatcher.match(uri)) {
                // список заголовков
                TITLE, FAVORITES -> cursor = database.getTitles("true" == uri.getQueryParameter("favorites"))

                // контент статьи
                DETAIL -> cursor = database.getDetail(uri.lastPathSegment!!.toInt())
                // список совпадений по запросу
                SEARCH -> cursor = database.search(
                    uri.getQueryParameter("filter"),
                    null != uri.getQueryParameter("search_by_name"),
                    null != uri.getQueryParameter("search_by_fulltext")
                )
                // узнать, попала ли позиция в список избранных
                IS_FAVORITE -> cursor =
                    database.getFavorite(uri.lastPathSegment!!.toInt(), projection)
                // история просмотра: получить весь список
                HISTORY -> cursor = database.getHistory()

                // блок контента (текстовый блок)
                BLOCK_CONTENT -> cursor =
                    database.getBlockContent(uri.lastPathSegment!!.toInt())

                // контент по url
                DETAIL_BY_URL -> cursor = database.getDetailByUrl(uri.lastPathSegment)

                IMAGE_VIEWER -> cursor =
                    database.getImages(uri.lastPathSegment!!.toInt())

                WATCH_LATER -> cursor = database.getWatchLater()
                CATEGORIES -> {
                    val category = uri.getQueryParameter("category_id")
                    // A missing category_id passes 0, and a non-numeric one throws into the catch
                    // below.
                    cursor = database.getCategories(category?.toInt() ?: 0)
                }
            }
            // An unmatched URI, or a code with no branch here such as TITLE_BY_ID or HISTORY_ITEM,
            // returns null.
            return cursor
        } catch (e: Exception) {
            AppLog.logError("RefContentProvider", e, UriMessage(uri, 1))
            return null
        }
    }

    /**
     * Collection codes map to a dir MIME type and single-row codes to an item type. Unmatched URIs
     * throw instead of returning null.
     */
    override fun getType(uri: Uri): String {
        return when (uriMatcher.match(uri)) {
            TITLE, SEARCH, FAVORITES, HISTORY, CATEGORIES, WATCH_LATER, IMAGE_VIEWER -> "vnd.android.cursor.dir/titles"
            DETAIL, IS_FAVORITE, DETAIL_BY_URL, BLOCK_CONTENT, HISTORY_ITEM, TITLE_BY_ID -> "vnd.android.cursor.item/detail"
            else -> throw UnsupportedOperationException("Unknown uri: $uri")
        }
    }

    /**
     * Unlike query, nothing here is caught, so database errors reach the caller.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val database = AppServices.application().databaseProvider.get() as AppDatabase
        database.openDatabase()
        val code = uriMatcher.match(uri)
        // Parsed before dispatch, so every URI passed to insert must end in a numeric segment;
        // "titles" would throw NumberFormatException.
        val id = uri.lastPathSegment!!.toInt()
        when (code) {
            IS_FAVORITE -> {
                // The update count is ignored, so the returned URI carries the id even when no
                // dictionary row matched.
                val where = "_id=$id"
                val newValues = ContentValues()
                newValues.put("is_favorites", 1)

                database.database!!.update("dictionary", newValues, where, null)
                return ContentUris.withAppendedId(FavoritesContract.CONTENT_URI, id.toLong())
            }
            HISTORY_ITEM -> {
                var lastInsertId: Long
                val db = database.database!!
                // Only the newest history row is read, so repeats are skipped only for consecutive
                // views; an id seen earlier is inserted again.
                val query = "SELECT %s, %s FROM %s ORDER BY %s DESC LIMIT 1".format(
                    "itemId",
                    "_id",
                    "history",
                    "_id"
                )
                // если последняя запись истории уже указывает на этот заголовок, новую не добавляем
                db.query(query).use { cursor ->
                    if (cursor.moveToFirst()) {
                        // With LIMIT 1 this loop runs at most once.
                        do {
                            if (cursor.getInt(0) == id)
                                // Returns the existing row's _id instead of adding a duplicate.
                                return ContentUris.withAppendedId(
                                    HistoryContract.CONTENT_URI,
                                    cursor.getInt(1).toLong()
                                )
                        } while (cursor.moveToNext())
                    }
                }
                val sqLite = ContentValues()
                sqLite.put("itemId", id)
                // The new row id becomes the id of the returned history URI.
                lastInsertId = db.insert("history", null, sqLite)

                return ContentUris.withAppendedId(HistoryContract.CONTENT_URI, lastInsertId)
            }
            else -> {}
        }
        // Codes other than IS_FAVORITE and HISTORY_ITEM insert nothing.
        return null
    }

    /**
     * Changes nothing and reports zero rows; favorite state changes through insert and delete.
     */
    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        //not need
        return 0
    }

    /**
     * For a favorite URI, clears the flag on the dictionary row and returns the updated row count;
     * any other URI returns 0.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val database = AppServices.application().databaseProvider.get() as AppDatabase
        database.openDatabase()
        if (uriMatcher.match(uri) == IS_FAVORITE) {
            val iId = uri.lastPathSegment!!.toInt()
            val where = "_id=$iId"
            val newValues = ContentValues()
            newValues.put("is_favorites", 0)
            return database.database!!.update("dictionary", newValues, where, null)
        }
        return 0
    }

}
