// Stand-in for requery's sqlite-android SQLiteDatabase (io.requery:sqlite-android, not served here).
// It hands every call on to the platform android.database.sqlite.SQLiteDatabase. The platform
// SQLite has no FTS5 module and no spellfix1 extension, so statements that need them fail there.
package io.requery.android.database.sqlite

import android.content.ContentValues
import android.database.Cursor
import java.util.function.UnaryOperator

class SQLiteDatabase private constructor(val delegate: android.database.sqlite.SQLiteDatabase) {

    /** Called for each row with the function's text arguments; returns the text result. */
    fun interface Function {
        fun callback(args: Array<String?>): String?
    }

    val isOpen: Boolean get() = delegate.isOpen

    val version: Int get() = delegate.version

    fun query(sql: String): Cursor = delegate.rawQuery(sql, null)

    fun query(sql: String, bindArgs: Array<Any>?): Cursor =
        delegate.rawQuery(sql, bindArgs?.map { it.toString() }?.toTypedArray())

    fun rawQuery(sql: String, selectionArgs: Array<String>?): Cursor = delegate.rawQuery(sql, selectionArgs)

    fun execSQL(sql: String) = delegate.execSQL(sql)

    fun execSQL(sql: String, bindArgs: Array<Any?>) = delegate.execSQL(sql, bindArgs)

    fun insert(table: String, nullColumnHack: String?, values: ContentValues): Long =
        delegate.insert(table, nullColumnHack, values)

    fun update(table: String, values: ContentValues, whereClause: String?, whereArgs: Array<String>?): Int =
        delegate.update(table, values, whereClause, whereArgs)

    fun isDatabaseIntegrityOk(): Boolean = delegate.isDatabaseIntegrityOk

    /**
     * Registers a one-argument SQL function through the platform's custom scalar functions
     * (API 30+). Only one-argument functions can be handed on.
     */
    fun addFunction(name: String, numArgs: Int, function: Function) {
        require(numArgs == 1) { "only one-argument functions are supported" }
        delegate.setCustomScalarFunction(name, UnaryOperator { arg -> function.callback(arrayOf(arg)) })
    }

    fun close() = delegate.close()

    companion object {
        const val OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE
        const val OPEN_READONLY = android.database.sqlite.SQLiteDatabase.OPEN_READONLY

        @JvmStatic
        fun openDatabase(path: String, factory: Any?, flags: Int): SQLiteDatabase =
            SQLiteDatabase(android.database.sqlite.SQLiteDatabase.openDatabase(path, null, flags))
    }
}
