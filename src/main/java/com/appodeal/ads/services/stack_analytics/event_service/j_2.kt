/*
 * Runs as a coroutine block that sends one batch of stored events through q_2, using f.b and
 * f.a_5. On success it deletes the sent rows from the "events" table and then calls f.a().
 * Whatever the outcome, the block ends by clearing the flag f.j.
 */
package com.appodeal.ads.services.stack_analytics.event_service

import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.CoroutineScope
import logging.LogConfig

internal class j_2(
    private val f: e_2,
    private val g: List<RequestEvent>,
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = q_2(
            f.b,
            f.a_5
        ).a(g)
        if (result.isSuccess) {
            val data = result.getOrNull()
            val ids = g.map { it.eventId }
            val eventStore = f.f
            if (ids.isNotEmpty()) {
                // When eventStore.g() is false, no database is used and removedCount is logged as
                // -1.
                val database = if (eventStore.g()) eventStore.c as SQLiteDatabase? else null
                val removedCount =
                    database?.delete("events", "id in (${ids.joinToString(",")})", null) ?: -1
                debugLog("SQLiteEventStore", "remove - counts: $removedCount")
            }
            // This runs after every successful send, even when the batch was empty.
            f.a()
        }
        result.exceptionOrNull()?.let {
            debugLog("request", it.message)
        }
        // This runs on both success and failure. It only flips the flag if the flag is still true.
        f.j.compareAndSet(true, false)
    }
}

// Log output is stripped from this build; the line is only assembled when logging is enabled.
private fun debugLog(event: String, message: String?) {
    if (LogConfig.isEnabled) {
        "Event [$event] " + (message ?: "")
    }
}
