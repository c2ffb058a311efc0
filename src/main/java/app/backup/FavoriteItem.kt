/*
 * Holds a favorite entry as a mutable language id and an optional url, both with defaults.
 */
package app.backup

data class FavoriteItem(
    var langId: Int = 0,
    var url: String? = null
)
