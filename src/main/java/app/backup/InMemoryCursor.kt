package app.backup

import android.database.Cursor
import android.database.DataSetObservable
import androidx.core.os.CancellationSignal

/**
 * This class holds the results of a [Cursor] as a 2-dimensional array of [Any].
 * Due to the in-memory cache storing the dataset, this class should **never** be used to hold large datasets.
 * All of the data will be stored in-memory, so the larger the dataset the more data that will be consumed.
 */
class InMemoryCursor(cursor: Cursor?, cancellationSignal: CancellationSignal?) {
    /**
     * The data retrieved by the query.
     */
    val rows: Array<Array<Any?>>

    /**
     * The column index's mapped to their respective column names. (i.e. "title" = 2).
     */
    val columnIndices: MutableMap<String, Int>

    /**
     * The [DataSetObservable] to communicate any changes in the dataset to any registered [DataSetObserver].
     */
    val observable: DataSetObservable

    /**
     * A list of pairs that maps the upper-cased first letter of the string in column 1
     * to the row position (plus one) where that letter starts.
     */
    val positions: List<Pair<Char, Int>>

    /**
     * The number of columns  returned by the query.
     */
    val columnCount: Int

    /**
     * The number of rows returned in the query.
     */
    val rowCount: Int

    /**
     * The assigned index to determine what position the cursor is currently at.
     */
    var position = -1

    /**
     * A flag used to determine whether the loaded data has been released.
     */
    var released = true

    /**
     * The flag used to determine if the dataset has been completely loaded.
     */
    var isLoaded = false

    /**
     * @return The row at the current position.
     */
    fun current(): Array<Any?> = rows[position]

    companion object {
        /**
         * Return the data as an `Int`.
         *
         * @param columnIndex the zero-based index of the target column
         * @return The data as an `Int`.
         * @throws ClassCastException if the value is not Int-convertible.
         */
        @JvmStatic
        fun getIntValue(columnIndex: Int, row: Array<Any?>): Int {
            // A null cell reads as 0. Integers are stored as Long by init and narrowed with toInt,
            // so values outside the Int range wrap.
            val value = row[columnIndex] ?: return 0
            when (value) {
                is Int -> return value
                is Long -> return value.toInt()
            }
            throw ClassCastException(
                "Value at column $columnIndex is not of type Int (Type: ${value::class.java.simpleName})"
            )
        }

        /**
         * Return the data as a `String`.
         *
         * @param columnIndex the zero-based index of the target column
         * @return The data as a `String`.
         * @throws ClassCastException if the value is not a string.
         */
        @JvmStatic
        fun getStringValue(columnIndex: Int, row: Array<Any?>): String {
            // A null cell reads as an empty string. Any other non-String type throws.
            val value = row[columnIndex] ?: ""
            if (value is String) {
                return value
            }
            throw ClassCastException("Value at column $columnIndex is not of type String (Type: ${value::class.java.simpleName})")
        }
    }

    init {
        val mapCol = mutableMapOf<String, Int>()
        val start = System.currentTimeMillis()
        // Initialize a new placeholder for the data retrieved using the cursor.
        rows = Array(cursor?.count ?: 0) { arrayOfNulls(cursor?.columnCount ?: -1) }
        columnCount = cursor?.columnCount ?: -1
        positions = if (cursor != null && columnCount != -1) {
            var previousLetter =
                Character.toUpperCase("#".first())
            val cols = mutableListOf<Pair<Char, Int>>()
            // The first entry is always ('#', 0), so positions is never empty for a non-null
            // cursor, even one with no rows.
            cols.add(
                Pair(
                    previousLetter,
                    0
                )
            )
            // With an empty cursor, columnIndices stays empty while rowCount is 0 and isLoaded is
            // true.
            if (cursor.moveToFirst()) {
                val size = cursor.columnCount
                for (i in 0 until size) {
                    val columnName = cursor.getColumnName(i)
                    mapCol[columnName] = i
                }

                do {
                    // Cancellation is checked per row and per column. The thrown Exception is not
                    // an IllegalStateException, so the loader does not retry it.
                    if (cancellationSignal?.isCanceled == true) {
                        throw Exception("cancellationSignal")
                    }
                    // Load all relevant data from the cursor into the rows array.
                    var value: Char = '0'
                    for (i in 0 until cursor.columnCount) {
                        if (cancellationSignal?.isCanceled == true) {
                            throw Exception("cancellationSignal")
                        }
                        // Indexing by cursor.position keeps rows in cursor order. INTEGER is
                        // stored as Long and FLOAT is narrowed to Float.
                        rows[cursor.position][i] = when (cursor.getType(i)) {
                            Cursor.FIELD_TYPE_NULL -> null
                            Cursor.FIELD_TYPE_INTEGER -> cursor.getLong(i)
                            Cursor.FIELD_TYPE_FLOAT -> cursor.getFloat(i)
                            Cursor.FIELD_TYPE_STRING -> {
                                val str = cursor.getString(i)
                                if (i == 1 && str.isNotEmpty()) {
                                    value =
                                        Character.toUpperCase(str.first())
                                }
                                str
                            }
                            Cursor.FIELD_TYPE_BLOB -> cursor.getBlob(i)
                            else -> null
                        }
                    }

                    // If the letter of column 1 differs from the last recorded letter, record where it starts.
                    if (value != previousLetter) {
                        previousLetter = value
                        // For column 1 values "apple", "Avocado", "banana" at positions 0, 1 and
                        // 2, positions becomes [('#',0), ('A',1), ('B',3)].
                        cols.add(
                            Pair(
                                value,
                                cursor.position + 1
                            )
                        )
                    }
                } while (cursor.moveToNext())
            }
            // released becomes false and isLoaded becomes true only on this path. A null cursor
            // leaves released true and isLoaded false.
            rowCount = cursor.count
            released = false
            isLoaded = true
            cols
        } else {
            // Counts of -1 tell a null source cursor apart from an empty one, which has 0.
            rowCount = -1
            emptyList()
        }

        this.columnIndices = mapCol
        // Allocate a new instance of the observable field.
        observable = DataSetObservable()
        val end = System.currentTimeMillis()
    }

}
