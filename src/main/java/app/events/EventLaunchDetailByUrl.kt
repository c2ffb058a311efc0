/*
 * Immutable value carrying a single URL, compared by that URL alone.
 */
package app.events

data class EventLaunchDetailByUrl(
    val url: String
)
