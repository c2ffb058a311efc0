/*
 * Immutable value pairing an EventType with a URL, compared by both fields.
 */
package app.events

import app.detail.EventType

data class EventLaunchFromLink(
    val type: EventType,
    val url: String
)
