/*
 * Manages two SQLite files in the app's database directory: the main dictionary database and an
 * optional full-text one. Both are copied out of zip assets by unpack, which first closes open
 * connections and deletes a partial file on failure. Queries reach the main database through db(),
 * which opens it lazily, and return raw cursors. Full-text search opens its own connection and
 * attaches the main file as dict. install creates one instance per process, reached through
 * Holder, and opening and closing are synchronized on it.
 */
package app.backup

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import app.core.AppLog
import app.database.logging.StatusListener
import app.dictionary.search.SearchQueryBuilder
import app.remoteconfig.RemoteConfigLoader
import com.sylerel.medical.app.utils.remoteConfig.models.ConfigSpellcheckForLang
import io.requery.android.database.sqlite.SQLiteDatabase
import io.sentry.hints.AppServices
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipInputStream

/**
 * The bundled main database (titles, article blocks, history, watch later, categories, links) and
 * the optional full-text database. Both ship zipped in assets and are unpacked into [dbPath].
 */
class AppDatabase(private val context: Context) : BaseDatabase() {

    /**
     * Directory that holds both files; dbName only serves to locate it.
     */
    val dbPath: File = context.getDatabasePath(dbName).parentFile!!

    @Suppress("PropertyName")
    val DB_PATH: File get() = dbPath

    /**
     * Null until openFulltextDatabase runs, and reset to null by closeDatabases.
     */
    var fulltextDatabase: SQLiteDatabase? = null

    /** user_version of the unpacked main database. */
    val currentVersion: Int get() = fileVersion(dbFileName())

    /** user_version of the unpacked full-text database. */
    val ftsVersion: Int get() = fileVersion(ftsDbFileName())

    /**
     * Each call opens the file read-only and closes it again, even when reading the version
     * throws.
     */
    private fun fileVersion(name: String): Int {
        val db = SQLiteDatabase.openDatabase(File(dbPath, name).path, null, SQLiteDatabase.OPEN_READONLY)
        try {
            return db.version
        } finally {
            db.close()
        }
    }

    @Synchronized
    override fun openDatabase() {
        // An open connection is reused, so repeated db() calls cost only this check.
        if (database?.isOpen == true) return
        val db = SQLiteDatabase.openDatabase(File(dbPath, dbFileName()).path, null, SQLiteDatabase.OPEN_READWRITE)
        // LikeClauseBuilder compares lowerStr(Name); SQLite's lower() folds ASCII only.
        db.addFunction("lowerStr", 1) { args -> args[0]?.lowercase() }
        database = db
    }

    @Synchronized
    fun openFulltextDatabase() {
        // Same reuse check as for the main database, so the attach below runs once per connection.
        if (fulltextDatabase?.isOpen == true) return
        val fts = SQLiteDatabase.openDatabase(File(dbPath, ftsDbFileName()).path, null, SQLiteDatabase.OPEN_READWRITE)
        // The full-text queries join dict.dictionary for the favourite flag and the thumbnail.
        fts.execSQL("ATTACH DATABASE ? AS dict", arrayOf(File(dbPath, dbFileName()).path))
        fulltextDatabase = fts
    }

    @Synchronized
    fun closeDatabases() {
        // Each close has its own try, so a failure on the main database still lets the full-text
        // one close. Both fields are cleared either way, so the next open makes fresh connections.
        try {
            database?.close()
        } catch (e: Exception) {
            AppLog.logError("AppDatabase", e, FtsMessages.FAILED_CLOSE_DB)
        }
        database = null
        try {
            fulltextDatabase?.close()
        } catch (e: Exception) {
            AppLog.logError("AppDatabase", e, FtsMessages.FAILED_CLOSE_FTS_DB)
        }
        fulltextDatabase = null
    }

    fun unpackDatabase(listener: StatusListener) = unpack(dbZipName, dbFileName(), listener)

    fun unpackFulltextDatabase(listener: StatusListener) = unpack(ftsZipName, ftsDbFileName(), listener)

    /**
     * Copies the entry [entryName] of the asset zip [assetName] into [dbPath], reporting percent
     * progress. A missing entry or a broken archive throws and leaves no partial file.
     */
    private fun unpack(assetName: String, entryName: String, listener: StatusListener) {
        // No connection may stay open on a file that is about to be overwritten.
        closeDatabases()
        dbPath.mkdirs()
        val target = File(dbPath, entryName)
        try {
            ZipInputStream(BufferedInputStream(context.assets.open(assetName), BufferConfig.bufferSize)).use { zis ->
                var entry = zis.nextEntry
                // Skips entries until the wanted name; reaching the end of the archive leaves
                // entry null.
                while (entry != null && entry.name != entryName) entry = zis.nextEntry
                if (entry == null) throw IOException("$entryName not found in $assetName")
                // ZipEntry.size is -1 when the archive does not record it, and progress then stays
                // at 0.
                val size = entry.size
                FileOutputStream(target).use { os ->
                    val buffer = ByteArray(BufferConfig.bufferSize)
                    var total = 0L
                    var percent = -1
                    while (true) {
                        val read = zis.read(buffer)
                        if (read == -1) break
                        os.write(buffer, 0, read)
                        total += read
                        // The multiplication is done in Long before dividing: 50000 of 200000
                        // bytes gives 100 * 50000 / 200000 = 25. The listener is called only when
                        // the whole percent changes, so at most 101 times per file.
                        val current = if (size > 0) (100 * total / size).toInt() else 0
                        if (current != percent) {
                            percent = current
                            listener.sendStatus(current, 1, entryName, "")
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // Any failure, including a missing entry, removes the half-written file and rethrows
            // to the caller.
            target.delete()
            throw e
        }
    }

    /**
     * Every query goes through here, so the main database is opened on first use.
     */
    private fun db(): SQLiteDatabase {
        openDatabase()
        return database!!
    }

    /**
     * favorites = true adds the is_favorites filter; names sort case-insensitively.
     */
    fun getTitles(favorites: Boolean): Cursor =
        db().query("SELECT _id, Name, is_favorites, Ext, SmallId FROM dictionary" +
                (if (favorites) " WHERE is_favorites = 1" else "") + " ORDER BY Name COLLATE NOCASE")

    fun getDetail(id: Int): Cursor =
        db().query("SELECT _id, Name, Ref, KwRef, Ext, SmallId FROM dictionary WHERE _id = ?", arrayOf(id))

    /**
     * A null url is matched as the empty string.
     */
    fun getDetailByUrl(url: String?): Cursor =
        db().query("SELECT _id, Name, Ref, KwRef, Ext, SmallId FROM dictionary WHERE Url = ?", arrayOf(url ?: ""))

    fun getBlockContent(id: Int): Cursor =
        db().query("SELECT _id, Content FROM blocks WHERE _id = ?", arrayOf(id))

    fun getFavorite(id: Int, projection: Array<String>?): Cursor =
        db().query("SELECT is_favorites FROM dictionary WHERE _id = ?", arrayOf(id))

    /**
     * Returns one row per title, newest visit first. Visits A, B, A with history ids 1, 2, 3 give
     * A (max 3), then B (max 2).
     */
    fun getHistory(): Cursor =
        db().query("SELECT d._id, d.Name, d.is_favorites, d.Ext, d.SmallId FROM history h" +
                " JOIN dictionary d ON d._id = h.itemId GROUP BY d._id ORDER BY MAX(h._id) DESC")

    fun getImages(id: Int): Cursor =
        db().query("SELECT _id, Name, Ext, SmallId FROM dictionary WHERE _id = ? AND SmallId > 0", arrayOf(id))

    /**
     * Most recently added links come first, ordered by watchLater rowid.
     */
    fun getWatchLater(): Cursor =
        db().query("SELECT l.id, l.linkUrl, l.type, l.abstract, l.mainImage, l.ExternalUrl FROM watchLater w" +
                " JOIN links l ON l.id = w.Id ORDER BY w.rowid DESC")

    /** Category 0 lists the categories; any other id lists that category's titles. */
    fun getCategories(categoryId: Int): Cursor =
        if (categoryId == 0) db().query("SELECT id, name FROM categories ORDER BY name COLLATE NOCASE")
        else db().query("SELECT _id, Name, is_favorites, Ext, SmallId FROM dictionary WHERE CategoryId = ?" +
                " ORDER BY Name COLLATE NOCASE", arrayOf(categoryId))

    /**
     * Full text (when asked for and installed) goes through the FTS5 queries of
     * [SearchQueryBuilder]; otherwise titles are matched by name.
     */
    fun search(filter: String?, byName: Boolean, byFulltext: Boolean): Cursor {
        // A null filter searches for the empty string.
        val text = filter ?: ""
        // Checks for the file on disk, not for an open connection.
        if (byFulltext && File(dbPath, ftsDbFileName()).exists()) {
            openFulltextDatabase()
            val fts = fulltextDatabase!!
            // Without loaded remote config, a default ConfigSpellcheckForLang is used.
            val config = RemoteConfigLoader.instance?.getSpellcheckForLang() ?: ConfigSpellcheckForLang()
            // With spellcheck disabled, the correction function returns no suggestions for any
            // word.
            val correct: (String, Int) -> List<String> =
                if (config.isEnabled) SpellcheckQuery(fts, config) else { _, _ -> emptyList() }
            val sql = SearchQueryBuilder.buildSearchQuery(text, correct, config.minLengthWordForSpellcheck, true, byName)
            // An empty query from the builder falls through to the name search.
            if (sql.isNotEmpty()) return fts.query(sql)
        }
        // In this branch Definition is always empty and orderBy is always 0.
        return db().query("SELECT _id, Name, '' AS Definition, is_favorites, Ext, SmallId, 0 AS orderBy FROM dictionary" +
                " WHERE " + LikeClauseBuilder.LikeClause(text) + " ORDER BY Name COLLATE NOCASE")
    }

    /** Marks the title with this url as a favourite (the file's language was checked by the import). */
    fun insertFavorite(item: FavoriteItem) {
        val values = ContentValues()
        values.put("is_favorites", 1)
        // A url that matches no title updates no rows and raises no error.
        db().update("dictionary", values, "Url = ?", arrayOf(item.url ?: ""))
    }

    /** History keeps item ids; files carry urls, mapped back to ids here. */
    fun insertHistory(url: String) =
        db().execSQL("INSERT INTO history(itemId) SELECT _id FROM dictionary WHERE Url = ?", arrayOf(url))

    /**
     * A url with no link inserts nothing; OR IGNORE skips a row that would break a table
     * constraint instead of throwing.
     */
    fun insertWatchLater(url: String) =
        db().execSQL("INSERT OR IGNORE INTO watchLater(Id) SELECT id FROM links WHERE linkUrl = ?", arrayOf(url))

    /** Column 1 is the url that the export writes. */
    fun favoritesCursor(): Cursor = db().query("SELECT _id, Url FROM dictionary WHERE is_favorites = 1")

    /** Column 0 is the url that the export writes. */
    fun historyCursor(): Cursor =
        db().query("SELECT d.Url FROM history h JOIN dictionary d ON d._id = h.itemId ORDER BY h._id")

    /** Column 1 is the link url that the export writes. */
    fun watchLaterCursor(): Cursor =
        db().query("SELECT l.id, l.linkUrl FROM watchLater w JOIN links l ON l.id = w.Id")

    fun titleCursor(id: Int): Cursor =
        db().query("SELECT _id, Name, Ext, SmallId, is_favorites FROM dictionary WHERE _id = ?", arrayOf(id))

    fun linkCursor(url: String): Cursor =
        db().query("SELECT id, linkUrl, type, abstract, mainImage, ExternalUrl FROM links WHERE linkUrl = ?", arrayOf(url))

    /** One instance per process; screens reach it through [holder]. */
    object Holder {
        // Installs the singleton on first use with the context from AppServices.
        fun get(): AppDatabase = instance ?: install(AppServices.context())

        fun databaseFor(owner: Any?): AppDatabase = get()
    }

    companion object {
        const val dbName = "base.db"
        const val dbZipName = "base.zip"
        const val ftsZipName = "fts.zip"

        /**
         * Volatile, so the unsynchronized read in Holder.get sees an instance written under
         * install's lock.
         */
        @Volatile
        private var instance: AppDatabase? = null

        @JvmField
        val holder = Holder

        fun dbFileName(): String = dbName

        fun ftsName(): String = "fts.db"

        fun ftsDbFileName(): String = ftsName()

        /**
         * Comma-separated names of the directory's entries; empty when dir.list() returns null, as
         * it does when dir is not a directory or cannot be read.
         */
        fun listFiles(db: AppDatabase, dir: File): String = dir.list()?.joinToString() ?: ""

        /**
         * The first call creates the instance; later calls return it and ignore their context. The
         * application context is kept, so no activity is held for the life of the process.
         */
        @JvmStatic
        fun install(app: Context): AppDatabase = synchronized(this) {
            instance ?: AppDatabase(app.applicationContext ?: app).also { instance = it }
        }
    }
}
