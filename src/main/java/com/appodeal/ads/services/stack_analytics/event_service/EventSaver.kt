/*
 * Saves one event payload wrapped in a PayloadHolder. It appends to the in-memory list under the
 * store's lock, or opens the database and inserts the payload.
 */
package com.appodeal.ads.services.stack_analytics.event_service

internal class EventSaver(private val service: EventReporter, private val payload: Map<Any?, Any?>) {

    fun invoke() {
        val eventStore = service.eventStore
        val payloadHolder = PayloadHolder(payload)
        if (!eventStore.usesDatabase()) {
            synchronized(eventStore) {
                eventStore.memoryEvents.add(payloadHolder)
            }
        } else {
            eventStore.openDatabase()
            eventStore.insertPayload(payloadHolder)
        }
    }
}
