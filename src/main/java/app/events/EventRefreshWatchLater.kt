/*
 * Immutable value whose url has a default, so it can be created without arguments.
 */
package app.events

data class EventRefreshWatchLater(
    val url: String = ""
)
