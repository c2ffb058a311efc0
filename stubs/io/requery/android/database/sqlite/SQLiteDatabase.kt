// Stand-in for requery's sqlite-android SQLiteDatabase (io.requery:sqlite-android, not served here).
// requery bundles its own SQLite (with FTS5); so does the served xerial SQLite JDBC driver
// (org.xerial:sqlite-jdbc), and this stand-in hands every call on to a JDBC connection of it.
// Query results are copied into an android.database.MatrixCursor.
package io.requery.android.database.sqlite

import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteException
import org.sqlite.SQLiteConfig
import org.sqlite.SQLiteOpenMode
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.SQLException

class SQLiteDatabase private constructor(private val connection: Connection) {

    /** Called for each row with the function's text arguments; returns the text result. */
    fun interface Function {
        fun callback(args: Array<String?>): String?
    }

    val isOpen: Boolean get() = !connection.isClosed

    /** PRAGMA user_version. */
    val version: Int get() = query("PRAGMA user_version").use { if (it.moveToFirst()) it.getInt(0) else 0 }

    fun query(sql: String): Cursor = query(sql, null)

    fun query(sql: String, bindArgs: Array<Any>?): Cursor = run(sql, bindArgs) { st ->
        val cursor: MatrixCursor
        if (st.execute()) {
            st.resultSet.use { rs ->
                val meta = rs.metaData
                val names = Array(meta.columnCount) { meta.getColumnLabel(it + 1) }
                cursor = MatrixCursor(names)
                while (rs.next()) {
                    cursor.addRow(Array<Any?>(names.size) { i ->
                        when (val v = rs.getObject(i + 1)) {
                            is Int -> v.toLong()
                            is Float -> v.toDouble()
                            else -> v // Long, Double, String, ByteArray or null
                        }
                    })
                }
            }
        } else {
            cursor = MatrixCursor(arrayOf())
        }
        cursor
    }

    fun rawQuery(sql: String, selectionArgs: Array<String>?): Cursor = query(sql, selectionArgs?.let { arrayOf<Any>(*it) })

    fun execSQL(sql: String) = execSQL(sql, arrayOf())

    fun execSQL(sql: String, bindArgs: Array<Any?>) {
        run(sql, bindArgs) { it.execute() }
    }

    /** Returns the new row id, or -1 when the insert fails (as the platform's insert does). */
    fun insert(table: String, nullColumnHack: String?, values: ContentValues): Long {
        val keys = values.keySet().toList()
        val sql = if (keys.isEmpty()) "INSERT INTO $table($nullColumnHack) VALUES (NULL)"
        else "INSERT INTO $table(${keys.joinToString(",")}) VALUES (${keys.joinToString(",") { "?" }})"
        return try {
            run(sql, keys.map { values.get(it) }.toTypedArray()) { st ->
                st.executeUpdate()
                connection.createStatement().use { s -> s.executeQuery("SELECT last_insert_rowid()").use { it.next(); it.getLong(1) } }
            }
        } catch (e: SQLiteException) {
            -1
        }
    }

    fun update(table: String, values: ContentValues, whereClause: String?, whereArgs: Array<String>?): Int {
        // With no values the built statement has an empty SET and fails as an SQLiteException,
        // whereas the platform's update throws IllegalArgumentException before running anything.
        val keys = values.keySet().toList()
        val sql = "UPDATE $table SET ${keys.joinToString(",") { "$it=?" }}" +
                (if (whereClause.isNullOrEmpty()) "" else " WHERE $whereClause")
        val args = keys.map { values.get(it) } + (whereArgs?.toList() ?: emptyList())
        return run(sql, args.toTypedArray()) { it.executeUpdate() }
    }

    /** PRAGMA integrity_check over the main and the attached databases. */
    fun isDatabaseIntegrityOk(): Boolean =
        query("PRAGMA integrity_check(1)").use { it.moveToFirst() && it.getString(0).equals("ok", ignoreCase = true) }

    /** Registers an SQL function whose arguments are read as text. */
    fun addFunction(name: String, numArgs: Int, function: Function) {
        try {
            org.sqlite.Function.create(connection, name, object : org.sqlite.Function() {
                override fun xFunc() {
                    val r = function.callback(Array(args()) { value_text(it) })
                    if (r == null) result() else result(r)
                }
            }, numArgs, org.sqlite.Function.FLAG_DETERMINISTIC)
        } catch (e: SQLException) {
            throw SQLiteException(e.message, e)
        }
    }

    fun close() = connection.close()

    /** One statement at a time: the screens, the provider and the services share the connection across threads. */
    private fun <T> run(sql: String, bindArgs: Array<out Any?>?, block: (PreparedStatement) -> T): T = try {
        synchronized(connection) { connection.prepareStatement(sql).use { st ->
            bindArgs?.forEachIndexed { i, v -> st.setObject(i + 1, v) }
            block(st)
        } }
    } catch (e: SQLException) {
        throw SQLiteException(e.message, e)
    }

    companion object {
        const val OPEN_READWRITE = android.database.sqlite.SQLiteDatabase.OPEN_READWRITE
        const val OPEN_READONLY = android.database.sqlite.SQLiteDatabase.OPEN_READONLY
        const val CREATE_IF_NECESSARY = android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY

        @JvmStatic
        fun openDatabase(path: String, factory: Any?, flags: Int): SQLiteDatabase {
            // The factory argument is ignored, so queries always return MatrixCursors, whereas the
            // platform builds its cursors with a given factory.
            val config = SQLiteConfig()
            config.setReadOnly(flags and OPEN_READONLY != 0)
            // Like the platform, a missing file is created only when asked for.
            if (flags and CREATE_IF_NECESSARY == 0) config.resetOpenMode(SQLiteOpenMode.CREATE)
            return try {
                SQLiteDatabase(config.createConnection("jdbc:sqlite:$path"))
            } catch (e: SQLException) {
                // A file that cannot be opened gives a plain SQLiteException here, whereas the
                // platform throws its subclass SQLiteCantOpenDatabaseException.
                throw SQLiteException(e.message, e)
            }
        }
    }
}
