/*
 * Wraps an event's map so it can be passed wherever a Payload is expected.
 */
package com.appodeal.ads.services.stack_analytics.event_service

internal class PayloadHolder(val payload: Map<Any?, Any?>) : Payload
