/*
 * Deletes every row from the events table when the store uses a database, then empties the
 * in-memory list while holding the store's lock.
 */
package com.appodeal.ads.services.stack_analytics.event_service

internal class EventStoreClearer(private val service: EventReporter) {

    fun invoke() {
        with(service.eventStore) {
            logEvent("Event", "SQLiteEventStore")
            when (usesDatabase()) {
                true -> database?.delete("events", null, null)
                else -> logEvent("Event", "SQLiteEventStore")
            }
            synchronized(service.eventStore) {
                memoryEvents.clear()
            }
        }
    }
}
