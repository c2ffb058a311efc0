/*
 * Reports log events whose level passes the configured threshold in f.e. Each passing event is
 * flattened into a string-keyed map with a local timestamp and session fields from f's context
 * provider. That map, together with f, goes into a block launched in scope f.g. Events below the
 * threshold produce no work at all.
 */
package com.appodeal.ads.services.stack_analytics.event_service

import com.appodeal.ads.modules.common.internal.data.ApplicationData
import com.appodeal.ads.modules.common.internal.log.LogEvent
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class h_2(private val f: e_2) : suspend (LogEvent) -> Unit {

    override suspend fun invoke(event: LogEvent) {
        val reportLevel = io.sentry.hints.j_2.a(f.e)
        val eventLogLevel = io.sentry.hints.j_2.a(event.logLevel)
        // Only events whose level rank does not exceed the configured one are reported.
        if (reportLevel.c >= eventLogLevel.c) {
            val appData = f.a_5.contextProvider as ApplicationData
            // A new formatter is built on every call, using the device's default locale. It stamps
            // local wall-clock time to the millisecond.
            val time =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(Date())
            // A missing message or session id becomes an empty string, so the map never holds a
            // null value.
            val eventData = mapOf(
                "key" to event.key,
                "event" to event.event,
                "message" to (event.message ?: ""),
                "log_level" to event.logLevel,
                "timestamp" to time,
                "session_uuid" to (appData.sessionUuid ?: ""),
                "session_uptime_m" to appData.uptimeMono
            )
            // launch returns at once, so invoke finishes before the launched block runs.
            f.g.launch(block = i_2(f_2(f, eventData), f))
        }
    }
}
