/*
 * Pairs a stored event's row id with the payload sent for it.
 */
package com.appodeal.ads.services.stack_analytics.event_service

internal data class RequestEvent(
    val eventId: Long,
    val payload: a_2,
)
