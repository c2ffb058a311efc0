/*
 * Holds the main connection field for subclasses; ensureOpen is another name for openDatabase.
 */
package app.backup

import io.requery.android.database.sqlite.SQLiteDatabase

/**
 * The part of the database holder that screens use directly: the open main database.
 */
abstract class BaseDatabase {
    var database: SQLiteDatabase? = null

    abstract fun openDatabase()

    fun ensureOpen() = openDatabase()
}
