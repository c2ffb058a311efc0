/*
 * Feeds a RecyclerView from an in-memory cursor. The item count and stable ids are read straight
 * from its rows, and both fall back to empty while the cursor is unloaded or released. swapCursor
 * returns the previous cursor for the caller to dispose of; changeCursor releases it itself. Both
 * repaint the whole list.
 */
package app.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.backup.InMemoryCursor
import app.index.CursorSectionIndex

/**
 * RecyclerView adapter over an [InMemoryCursor]. Row count and stable ids come from the cursor;
 * swapping the cursor refreshes the list.
 */
abstract class CursorRecyclerAdapter(
    val context: Context,
    cursor: InMemoryCursor
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var cursor: InMemoryCursor = cursor
        private set

    /**
     * Built once from the constructor's cursor; swapping cursors does not rebuild it.
     */
    var sectionIndex: CursorSectionIndex = CursorSectionIndex(cursor)

    /** True while the cursor holds loaded, unreleased rows. */
    val isCursorValid: Boolean
        get() = cursor.isLoaded && !cursor.released

    override fun getItemCount(): Int = if (isCursorValid) cursor.rowCount else 0

    /** Column 0 holds the row id. */
    override fun getItemId(position: Int): Long {
        if (!isCursorValid || position < 0 || position >= cursor.rowCount) return RecyclerView.NO_ID
        val value = cursor.rows[position][0]
        // A non-numeric id falls back to the position, so row 3 whose first column is null gets id
        // 3.
        return (value as? Number)?.toLong() ?: position.toLong()
    }

    /** Puts in a new cursor and returns the old one, which the caller releases. */
    fun swapCursor(newCursor: InMemoryCursor): InMemoryCursor? {
        // Passing the current cursor again does nothing and returns null, so changeCursor never
        // releases the cursor still in use.
        if (newCursor === cursor) return null
        val old = cursor
        cursor = newCursor
        notifyDataSetChanged()
        return old
    }

    /** Puts in a new cursor and releases the old one. */
    fun changeCursor(newCursor: InMemoryCursor) {
        val old = swapCursor(newCursor)
        if (old != null) {
            // Setting released makes isCursorValid false for anyone still holding the old cursor.
            old.position = -1
            old.released = true
        }
    }
}
