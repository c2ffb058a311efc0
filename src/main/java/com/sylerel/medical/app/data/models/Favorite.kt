/*
 * Flips an item's favourite state through the favourites provider. It mirrors each change into the
 * shared in-memory set CursorItemAdapter.favoriteIds.
 */
package com.sylerel.medical.app.data.models

import android.content.ContentUris
import android.content.Context
import app.list.CursorItemAdapter
import app.provider.FavoritesContract

object Favorite {
    @JvmStatic
    fun toggleFavorite(i: Int, context: Context): Boolean {
        var result = false
        val resolver = context.contentResolver
        val u = ContentUris.withAppendedId(FavoritesContract.CONTENT_URI, i.toLong())
        resolver.query(u, null, null, null, null)?.use { fav ->
            if (fav.moveToFirst())
                // A positive first column means the item is currently a favourite, so the item is
                // removed. Otherwise it is inserted.
                if (fav.getInt(0) > 0) {
                    resolver.delete(u, null, null)
                    CursorItemAdapter.favoriteIds.remove(i)
                }
                else {
                    resolver.insert(u, null)
                    CursorItemAdapter.favoriteIds.add(i)
                    result = true
                }
        }
        // True only when the item was just added. False after a removal, or when the query gives
        // no cursor or no row.
        return result
    }
}
