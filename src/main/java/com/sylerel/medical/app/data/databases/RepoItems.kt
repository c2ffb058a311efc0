/*
 * Acts as a singleton facade over the app database. It inserts favorite, history and watch-later
 * entries, hands back raw cursors for those lists, and maps cursor rows into LinkInfo,
 * CategoryInfo and Title objects. It also runs the FTS checks and installation on the IO
 * dispatcher. Most methods reach the database through getDb(). Lookups and watch-later changes
 * catch every Throwable, report it to ErrorReporter, and then return a fallback value or call an
 * error callback instead of rethrowing.
 */
package com.sylerel.medical.app.data.databases

import android.content.ContentValues
import android.database.Cursor
import app.backup.AppDatabase
import app.backup.FavoriteItem
import app.backup.FtsRebuildCheck
import app.backup.FtsUnzipCollector
import app.backup.FtsUpgradeCheck
import app.backup.InMemoryCursor
import app.backup.PrepareDatabaseCoroutine
import app.backup.Progress
import app.detail.LinkInfo
import app.errors.ErrorReporter
import app.language.LanguageIds
import app.detail.LinkType
import com.sylerel.medical.app.data.models.CategoryInfo
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.data.models.Title
import io.sentry.hints.AppServices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

object RepoItems {


    /**
     * Casts whatever the application's databaseProvider yields to AppDatabase, so a provider of
     * another type throws ClassCastException on each call.
     */
    fun getDb(): AppDatabase {
        return AppServices.application().databaseProvider.get() as AppDatabase
    }

    private fun getValidMainImage(src: String): String {
        if (src.contains("http")) return src
        return if (StaticData.module_assets) {
            buildString { append("file:///android_asset/", "m", "/", src) }

        } else {
            buildString { append("https://appimages.example/buckets260", "/", src) }
        }
    }

    /**
     * Stores the favorite under the numeric id of the current language together with the item url.
     */
    fun addFavorite(urlItem: String) {
        val item = FavoriteItem(LanguageIds.langId(StaticData.lang), urlItem)
        getDb().insertFavorite(item)
    }

    fun addHistoryByUrl(linkUrl: String) {
        getDb().insertHistory(linkUrl)
    }

    fun addWatchLaterByLink(url: String) {
        getDb().insertWatchLater(url)
    }


    /**
     * The returned cursor stays open, so the caller must close it; the same holds for historyUrls
     * and watchLaterList.
     */
    fun favoritesUrls(): Cursor? {
        return getDb().favoritesCursor()
    }

    /**
     * Reads column 0 as id and column 1 as name from the row the cursor is already positioned on.
     */
    fun getCategoryInfo(cursor: InMemoryCursor): CategoryInfo {
        return CategoryInfo(
                InMemoryCursor.getIntValue(0, cursor.current()),
                InMemoryCursor.getStringValue(1, cursor.current())
        )
    }


    fun getLinkInfo(cursor: Cursor): LinkInfo {
        return LinkInfo(
                cursor.getInt(0),
                cursor.getString(1),
                LinkType.entries.first { it.code == cursor.getInt(2) },
                cursor.getString(3),
                getValidMainImage(cursor.getString(4)),
                cursor.getString(5).replace("x-data://", "")
        )
    }

    /**
     * Returns a placeholder Title with id -1 when no row matches or the query throws. The
     * constructor takes columns 0, 1, 4, 2 and 3 in that order, with null in the third argument.
     */
    fun getTitleByEntityId(me: Int): Title {

        var title: Title = Title(-1, "not find item by me: $me", "", 0, null, 0)
        try {
            getDb().titleCursor(me).use {
                if (it.moveToFirst()) {
                    title = Title(
                            it.getInt(0),
                            it.getString(1),
                            null,
                            it.getInt(4),
                            it.getString(2),
                            it.getInt(3)
                    )
                }
            }
        } catch (t: Throwable) {
            ErrorReporter.report("RepoItems.getTitleByEntityId is error", t)
        }
        return title
    }

    fun historyUrls(): Cursor? {
        return getDb().historyCursor()
    }

    fun installOrUpgradeFts(): Flow<Progress> {
        val db = getDb()
        // The database is fetched when the flow is built, not when it is collected. flowOn moves
        // the upstream work to IO while the collector keeps its own context.
        return flow { FtsUnzipCollector(db).collect(this) }.flowOn(Dispatchers.IO)
    }

    suspend fun needInstallFts(): Boolean {
        // Unlike getDb(), this reaches the database through AppDatabase.holder using the
        // application context; needInstallOrUpgradeBase does the same.
        val db = AppDatabase.holder.databaseFor(AppServices.application())
        return withContext(Dispatchers.IO) { FtsUpgradeCheck(db).check() }
    }

    suspend fun needInstallOrUpgradeBase(): Boolean {
        val db = AppDatabase.holder.databaseFor(AppServices.application())
        return withContext(Dispatchers.IO) { FtsRebuildCheck(db).check() }
    }

    suspend fun needInstallOrUpgradeFts(): Boolean {
        // Casts the result of invoking PrepareDatabaseCoroutine to Boolean; any other result
        // throws ClassCastException.
        return withContext(Dispatchers.IO) { PrepareDatabaseCoroutine()() as Boolean }
    }


    fun removeWatchLater(id: Int, onRemove: () -> Unit, onError: (Throwable) -> Unit) {
        try {
            val db = getDb()
            // The Int id is formatted into the statement, so id 7 gives "delete from  watchLater
            // where Id=7". A null database makes !! throw, which reaches onError.
            db.database!!.execSQL(
                    java.lang.String.format(
                            "delete from  %s where Id=%s",
                            "watchLater",
                            id
                    )
            )
            onRemove()

        } catch (t: Throwable) {
            ErrorReporter.report("RepoItems.removeWatchLater id:$id", t)
            onError(t)
        }
    }

    fun toggleWatchLater(id: Int, onToggle: () -> Unit, onError: (Throwable) -> Unit) {
        try {
            val db = getDb()
            val values = ContentValues()
            values.put("Id", id)
            // If database is null, the insert is skipped and onToggle still runs.
            db.database?.insert("watchLater", null, values)
            onToggle()

        } catch (t: Throwable) {
            ErrorReporter.report("RepoItems.addWatchLater id:$id", t)
            onError(t)
        }
    }

    fun watchLaterList(): Cursor? {
        return getDb().watchLaterCursor()
    }

    /**
     * use closes the cursor on both paths. The result is the first matching row, or null when
     * nothing matches or an error was reported.
     */
    fun getLinkInfo(url: String): LinkInfo? {

        try {
            getDb().linkCursor(url).use {
                if (it.moveToFirst()) return getLinkInfo(it)
            }
        } catch (t: Throwable) {
            ErrorReporter.report("RepoItems.getLinkInfo url:$url", t)

        }
        return null
    }

    /**
     * Applies the same column mapping as the Cursor overload, reading from the InMemoryCursor's
     * current row.
     */
    fun getLinkInfo(cursor: InMemoryCursor): LinkInfo {

        return LinkInfo(
                InMemoryCursor.getIntValue(0, cursor.current()),
                InMemoryCursor.getStringValue(1, cursor.current()),
                LinkType.entries.first { it.code == InMemoryCursor.getIntValue(2, cursor.current()) },
                InMemoryCursor.getStringValue(3, cursor.current()),
                getValidMainImage(InMemoryCursor.getStringValue(4, cursor.current())),
                InMemoryCursor.getStringValue(5, cursor.current()).replace("x-data://", "")
        )

    }

}
