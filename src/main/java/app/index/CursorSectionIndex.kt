/*
 * Wraps the letter positions the cursor collected, for a fast-scroll index.
 */
package app.index

import app.backup.InMemoryCursor

/**
 * Letter index of a loaded list: the first letters of the titles (column 1) with the position
 * where each starts, as the cursor collected them while loading.
 */
class CursorSectionIndex(cursor: InMemoryCursor) {
    val entries: List<Pair<Char, Int>> = cursor.positions

    /** The letters, in list order, for the side index. */
    val sections: Array<String> = entries.map { it.first.toString() }.toTypedArray()
}
