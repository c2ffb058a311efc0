/*
 * Gathers analytics events held by an EventStorage, either in memory or in an SQLite table, and
 * decides when a batch of them is handed off for reporting. Construction opens the database on the
 * IO scope if the store has none, then tries a report while a separate timer runs out the report
 * delay. sendReport stops unless the device is connected, the store holds more than maxStoreSize
 * events, the delay has elapsed and an app key is set. It then reads up to maxStoreSize of the
 * newest rows, deserializes each blob with readPayload and launches SentEventsRemover with the
 * batch. The two atomic flags are the state shared between the timer, the report path and their
 * coroutines.
 */
package com.appodeal.ads.services.stack_analytics.event_service

import android.content.Context
import android.database.DatabaseUtils

import com.appodeal.ads.EventStorage
import com.appodeal.ads.modules.common.internal.data.DeviceData
import app.billing.db.AugmentedSkuDao
import logging.LogConfig
import util.ErrorReporter

import java.io.ByteArrayInputStream
import java.io.InputStream
import java.io.ObjectInputStream
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class EventReporter(
    context: Context,
    val dataProvider: AugmentedSkuDao,
    val appKey: String?,
    val maxStoreSize: Long,
    val reportDelay: Long,
    val reportUrl: String?,
    val eventStore: EventStorage
) {
    val ioScope = CoroutineScope(Dispatchers.IO)
    val defaultScope = CoroutineScope(Dispatchers.Default)

    /**
     * Set to true only after reportDelay milliseconds have passed since the last timer start;
     * sendReport refuses to report while it is false.
     */
    val reportDelayElapsed = AtomicBoolean(false)
    /**
     * Only cleared on the early-return paths; compareAndSet leaves it unchanged when it is already
     * false.
     */
    val reportInProgress = AtomicBoolean(false)

    /**
     * Keeps the job from the most recent report and is overwritten by each later one.
     */
    var reportJob: Job? = null

    init {
        ioScope.launch {
            if (!eventStore.usesDatabase()) {
                // If writableDatabase is null, the store's database becomes null and write-ahead
                // logging is skipped.
                eventStore.database = EventDatabaseHelper(context, "stack_analytics.sqlite", null, 1).writableDatabase?.apply {
                    enableWriteAheadLogging()
                    logEvent("Event", "SQLiteEventStore", "create - database: $path")
                }
                // This first attempt can run before the delay timer finishes, in which case it
                // returns without reporting.
                sendReport()
            }
        }
        startReportDelayTimer()
    }

    /**
     * Each call launches another timer coroutine, and an earlier one still pending can set the
     * flag back to true before this delay ends.
     */
    fun startReportDelayTimer() {
        logEvent("Event", "start report delay timer")
        reportDelayElapsed.set(false)
        defaultScope.launch {
            delay(reportDelay)
            logEvent("Event", "report delay timer is ready")
            reportDelayElapsed.set(true)
        }
    }

    private companion object {

        @JvmStatic
        fun EventReporter.sendReport() {
            // The device data from the DAO is cast to DeviceData, and reporting stops while there
            // is no connection.
            if (!(dataProvider.deviceData as DeviceData).isConnected()) {
                logEvent("Event", "report")
                reportInProgress.compareAndSet(true, false)
                return
            }

            // Counts rows in the events table for a database store, or the size of the in-memory
            // list otherwise.
            val storeSize = if (eventStore.usesDatabase()) {
                eventStore.openDatabase()
                DatabaseUtils.queryNumEntries(eventStore.database, "events")
            } else {
                eventStore.memoryEvents.size.toLong()
            }

            // With a maximum of 100, a store of 100 events returns early and a store of 101 goes
            // on to report.
            val maxReportSize = maxStoreSize

            // A report is sent only once the store has outgrown the report size and the delay timer is ready.
            if (storeSize in 0..maxReportSize || !reportDelayElapsed.get()) {
                logEvent("Event", "report")
                reportInProgress.compareAndSet(true, false)
                return
            }

            val appKey = appKey
            if (appKey == null || appKey.isEmpty()) {
                logEvent("Event", "report")
                reportInProgress.compareAndSet(true, false)
                return
            }

            // A memory-backed store contributes no events here, so the batch is empty.
            val events: List<StoredEvent> = if (!eventStore.usesDatabase()) {
                emptyList()
            } else {
                eventStore.openDatabase()
                val storedEvents = ArrayList<StoredEvent>()
                val rows = ArrayList<Map<String, Any>>()
                if (eventStore.usesDatabase()) {
                    try {
                        // Ordering by id descending with the limit takes the newest rows: with 150
                        // stored and a limit of 100, only the top 100 ids are read. Column 0 is
                        // read as the id and column 1 as the payload blob.
                        val cursor = eventStore.database?.query(
                            "events", eventStore.columns, null, null, null, null, "id DESC LIMIT $maxReportSize"
                        )
                        if (cursor != null) {
                            cursor.moveToFirst()
                            while (!cursor.isAfterLast) {
                                val row = HashMap<String, Any>()
                                row["id"] = cursor.getLong(0)
                                // An unreadable blob becomes an empty map, so its row is still
                                // collected.
                                row["data"] = readPayload(cursor.getBlob(1))
                                cursor.moveToNext()
                                rows.add(row)
                            }
                            cursor.close()
                        }
                    } catch (e: Throwable) {
                        // A failed read reports the rows collected so far.
                    }
                }
                for (row in rows) {
                    val id = row["id"] as Long?
                    if (id == null) {
                        logEvent("Event", "SQLiteEventStore")
                        continue
                    }
                    @Suppress("UNCHECKED_CAST")
                    val data = row["data"] as? Map<Any?, Any?>
                    if (data != null) {
                        storedEvents.add(StoredEvent(id, PayloadHolder(data)))
                    }
                }
                storedEvents
            }

            logEvent(
                "Event",
                "report",
                "default report size: $maxReportSize, report size: ${events.size}, storeSize: $storeSize"
            )
            // The reporter and the collected batch are passed to SentEventsRemover, which runs as
            // the body of an IO coroutine.
            reportJob = ioScope.launch(block = SentEventsRemover(this, events))

            logEvent("Event", "request")
        }
    }

}

/** Deserializes a stored event payload, falling back to an empty map when it cannot be read. */
private fun readPayload(bytes: ByteArray): Map<*, *> {
    // stream always points at the outermost stream opened so far, so the catch block closes
    // whichever one exists.
    var stream: InputStream? = null
    var objectStream: ObjectInputStream? = null
    val payload: Map<*, *>
    try {
        val byteStream = ByteArrayInputStream(bytes)
        stream = byteStream
        objectStream = ObjectInputStream(byteStream)
        stream = objectStream
        // A deserialized object that is not a map also yields an empty map.
        payload = objectStream.readObject() as? Map<*, *> ?: emptyMap<Any?, Any?>()
    } catch (e: Throwable) {
        ErrorReporter.closeQuietly(stream)
        return emptyMap<Any?, Any?>()
    }
    ErrorReporter.closeQuietly(objectStream)
    return payload
}

/** Builds the log line only when logging is enabled. */
internal fun logEvent(key: String, event: String, message: String? = null) {
    if (LogConfig.isEnabled) {
        "$key [$event] ".plus(message ?: "")
    }
}
