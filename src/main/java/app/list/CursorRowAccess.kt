/*
 * Extension helpers that let the adapter treat InMemoryCursor like a cursor: a non-negative count,
 * bounded moves, column lookup by name and typed value reads.
 */
package app.list

import app.backup.InMemoryCursor

// Row access the list adapter uses on an InMemoryCursor.

val InMemoryCursor.count: Int get() = if (rowCount < 0) 0 else rowCount

fun InMemoryCursor.moveToPosition(position: Int): Boolean {
    // With count 3, position 3 or -1 returns false and leaves position unchanged.
    if (position < 0 || position >= count) return false
    this.position = position
    return true
}

fun InMemoryCursor.currentRow(): Array<Any?> = current()

/** Index of the column [name], or -1. */
fun InMemoryCursor.getCol(name: String): Int = columnIndices[name] ?: -1

fun InMemoryCursor.getIntValue(columnIndex: Int, row: Array<Any?>): Int =
    InMemoryCursor.getIntValue(columnIndex, row)

fun InMemoryCursor.getStringValue(columnIndex: Int, row: Array<Any?>): String =
    InMemoryCursor.getStringValue(columnIndex, row)
