/*
 * Gathers unrelated helpers in one singleton that has no fields of its own: builder-to-record
 * factories, adapter range notifications, a reader and a writer for Sentry event fields, stdout
 * logging, a fixed port, a lazily created image loader and an IO-dispatched load. readEventField
 * and writeEvent use the same JSON key names for the same event fields. getInstance fills the
 * static DrawerImageLoader.c once and then reuses it.
 */
package com.appodeal.consent.internal

import cleanup.ResourceCloser
import closeable.ClosableResource
import com.mikepenz.materialdrawer.util.DrawerImageLoader
import common.SharedDefaults
import app.detail.EventType
import fulltext.ActiveFulltextState
import fulltext.FilterQuery
import fulltext.FilterQueryBuilder
import fulltext.FilterQueryParser
import fulltext.FilterQueryParserBuilder
import fulltext.FulltextDownloadComplete
import fulltext.FulltextDownloadError
import fulltext.FulltextDownloadProgress
import fulltext.FulltextEntry
import fulltext.FulltextEntryBuilder
import fulltext.FulltextLogMessages
import fulltext.FulltextLogRecord
import fulltext.FulltextNoChange
import fulltext.FulltextNoChangeBuilder
import fulltext.FulltextRecord
import fulltext.FulltextRecordBuilder
import fulltext.FulltextSnapshot
import fulltext.FulltextSnapshotBuilder
import fulltext.FulltextState
import fulltext.FulltextStateBuilder
import fulltext.FulltextViewModel
import fulltext.FulltextViewRecord
import fulltext.NetworkStateAware
import fulltext.NetworkStateRecord
import io.sentry.ILogger
import io.sentry.SentryBaseEvent
import io.sentry.f1_2
import io.sentry.f_2
import io.sentry.k4_2
import io.sentry.protocol.DebugMeta
import io.sentry.protocol.Request
import io.sentry.protocol.SdkVersion
import io.sentry.protocol.SentryId
import io.sentry.protocol.User
import io.sentry.protocol.m_2
import io.sentry.v1_2
import java.io.IOException
import java.util.logging.Level
import json.EventJsonWriter
import json.JsonSupport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.LevelLogger
import n3.g_2
import n3.j_2
import net.PortProvider
import org.slf4j.ILoggerFactory
import org.slf4j.Logger

internal object ConsentSupport : 
    LevelLogger,
    j_2,
    SharedDefaults,
    JsonSupport,
    ILoggerFactory,
    PortProvider,
    ResourceCloser {

    /**
     * Each createRecord function only passes its argument to the matching constructor and adds no
     * checks of its own.
     */
    fun createRecordA(builder: FulltextRecordBuilder): FulltextRecord  {
        return FulltextRecord(builder)
    }

    fun createRecordB(builder: FulltextDownloadProgress): FulltextDownloadComplete  {
        return FulltextDownloadComplete(builder)
    }

    fun createRecordC(builder: ActiveFulltextState): FulltextDownloadError  {
        return FulltextDownloadError(builder)
    }

    fun createRecordD(builder: FulltextNoChangeBuilder): FulltextNoChange  {
        return FulltextNoChange(builder)
    }

    fun createRecordE(builder: FulltextStateBuilder): FulltextState  {
        return FulltextState(builder)
    }

    fun createRecordF(builder: FilterQueryParserBuilder): FilterQueryParser  {
        return FilterQueryParser(builder)
    }

    fun createRecordG(builder: FilterQueryBuilder): FilterQuery  {
        return FilterQuery(builder)
    }

    fun createRecordH(builder: FulltextLogMessages): FulltextLogRecord  {
        return FulltextLogRecord(builder)
    }

    fun createRecordI(builder: FulltextEntryBuilder): FulltextEntry  {
        return FulltextEntry(builder)
    }

    fun createRecordJ(builder: FulltextViewModel): FulltextViewRecord  {
        return FulltextViewRecord(builder)
    }

    fun createRecordK(builder: NetworkStateAware): NetworkStateRecord  {
        return NetworkStateRecord(builder)
    }

    fun createRecordL(builder: FulltextSnapshotBuilder): FulltextSnapshot  {
        return FulltextSnapshot(builder)
    }

    // Notifies the adapter of changed, inserted or removed items after its content was replaced.
    fun moveItems(fastAdapter: g_2, first: Int, second: Int, start: Int) {
        // Worked example with start 10. If first is 5 and second is 2, k covers 10..11, then l(12,
        // 3) runs. If first is 2 and second is 5, k covers 10..11, then m(12, 3) runs. Equal
        // counts call only k. If first is 0 and second is 4, m(10, 4) runs. Only a negative first
        // that is not greater than second reaches j().
        when {
            first > second -> {
                if (second > 0) {
                    g_2.k(fastAdapter, start, second)
                }
                fastAdapter.l(start + second, first - second)
            }
            first > 0 -> {
                g_2.k(fastAdapter, start, first)
                if (first < second) {
                    fastAdapter.m(start + first, second - first)
                }
            }
            first == 0 -> {
                fastAdapter.m(start, second)
            }
            else -> {
                fastAdapter.j()
            }
        }
    }

    /**
     * Always returns null after closing, and an exception thrown by close() propagates to the
     * caller.
     */
    override fun closeResource(resource: ClosableResource): Any? {
        resource.close()
        return null
    }

    /**
     * Fixed to 443, the standard HTTPS port, and consults no configuration.
     */
    override fun getPort(): Int {
        return 443
    }

    // Reads one named field of a Sentry event; returns false for names it does not know.
    fun readEventField(event: SentryBaseEvent, name: String, reader: f1_2, logger: ILogger): Boolean {
        // Each known key reads exactly one value from reader and stores it on event. Returning
        // false leaves that value unread, so the caller can handle or skip it.
        when (name) {
            "debug_meta" -> {
                event.p = reader.j0(logger, f_2(21)) as DebugMeta?
                return true
            }
            "server_name" -> {
                event.m = reader.k0()
                return true
            }
            "contexts" -> {
                // Contexts are merged into the existing map with putAll, so keys already on the
                // event stay unless the JSON repeats them.
                val contexts = f_2.e(reader, logger)
                event.d.putAll(contexts)
                return true
            }
            "environment" -> {
                event.i = reader.k0()
                return true
            }
            "breadcrumbs" -> {
                event.o = reader.f0(logger, f_2(0))
                return true
            }
            "sdk" -> {
                event.e = reader.j0(logger, m_2(2)) as SdkVersion?
                return true
            }
            "dist" -> {
                event.n = reader.k0()
                return true
            }
            "tags" -> {
                // Tags and extra are read as a raw map and passed through a_2.a before being
                // stored.
                event.g = io.sentry.util.a_2.a(reader.i0() as Map<String, String>?)
                return true
            }
            "user" -> {
                event.k = reader.j0(logger, m_2(11)) as User?
                return true
            }
            "extra" -> {
                event.q = io.sentry.util.a_2.a(reader.i0() as Map<String, Any>?)
                return true
            }
            "event_id" -> {
                event.c = reader.j0(logger, k4_2(4)) as SentryId?
                return true
            }
            "release" -> {
                event.h = reader.k0()
                return true
            }
            "request" -> {
                event.f = reader.j0(logger, m_2(0)) as Request?
                return true
            }
            "platform" -> {
                event.j = reader.k0()
                return true
            }
            else -> return false
        }
    }

    /**
     * Writes to standard output rather than standard error, with the level in brackets. A null
     * message prints as the text null.
     */
    override fun logError(level: Level, message: String?, throwable: Throwable) {
        println("[$level] $message")
        throwable.printStackTrace(System.out)
    }

    override fun logMessage(level: Level, message: String?) {
        println("[$level] $message")
    }

    /**
     * The name is ignored, and every caller receives whatever l7.b.c holds at that moment.
     */
    override fun getLogger(name: String): Logger {
        return l7.b.c
    }

    /**
     * Scans allTypes in order and returns the first match. An unknown code throws
     * NoSuchElementException, and duplicate codes resolve to the earliest entry.
     */
    fun findByCode(code: Int): EventType {
        return EventType.allTypes.first { it.code == code }
    }

    // Creates the shared loader on first use; it handles http and https images.
    fun getInstance(): DrawerImageLoader {
        // Later calls skip this block, so the image loader and scheme list set here apply only
        // when the loader is first created.
        if (DrawerImageLoader.c == null) {
            val imageLoader = x3.a_2()
            val loader = DrawerImageLoader()
            loader.a = imageLoader
            loader.b = listOf("http", "https")
            DrawerImageLoader.c = loader
        }
        return DrawerImageLoader.c as DrawerImageLoader
    }

    /**
     * Emits only name and value pairs in a fixed order, so the caller must open and close the
     * enclosing JSON object.
     */
    @Throws(IOException::class)
    fun writeEvent(event: SentryBaseEvent, writer: v1_2, logger: ILogger) {
        // A writer that is not an EventJsonWriter fails here with ClassCastException before
        // anything is written.
        val jsonWriter = writer as EventJsonWriter
        if (event.c != null) {
            jsonWriter.name("event_id")
            jsonWriter.objectValue(logger, event.c)
        }
        // Contexts is the only field written unconditionally, even when it is empty.
        jsonWriter.name("contexts")
        jsonWriter.objectValue(logger, event.d)
        if (event.e != null) {
            jsonWriter.name("sdk")
            jsonWriter.objectValue(logger, event.e)
        }
        if (event.f != null) {
            jsonWriter.name("request")
            jsonWriter.objectValue(logger, event.f)
        }
        // Tags, breadcrumbs and extra are also omitted when empty, while the other fields are
        // omitted only when null. This means an empty release string is still written.
        if (event.g != null && !event.g.isEmpty()) {
            jsonWriter.name("tags")
            jsonWriter.objectValue(logger, event.g)
        }
        if (event.h != null) {
            jsonWriter.name("release")
            jsonWriter.stringValue(event.h)
        }
        if (event.i != null) {
            jsonWriter.name("environment")
            jsonWriter.stringValue(event.i)
        }
        if (event.j != null) {
            jsonWriter.name("platform")
            jsonWriter.stringValue(event.j)
        }
        if (event.k != null) {
            jsonWriter.name("user")
            jsonWriter.objectValue(logger, event.k)
        }
        if (event.m != null) {
            jsonWriter.name("server_name")
            jsonWriter.stringValue(event.m)
        }
        if (event.n != null) {
            jsonWriter.name("dist")
            jsonWriter.stringValue(event.n)
        }
        if (event.o != null && !event.o.isEmpty()) {
            jsonWriter.name("breadcrumbs")
            jsonWriter.objectValue(logger, event.o)
        }
        if (event.p != null) {
            jsonWriter.name("debug_meta")
            jsonWriter.objectValue(logger, event.p)
        }
        if (event.q != null && !event.q.isEmpty()) {
            jsonWriter.name("extra")
            jsonWriter.objectValue(logger, event.q)
        }
    }

    /**
     * The caller suspends while loadBlock runs on the IO dispatcher, then resumes in its own
     * context with the returned Result.
     */
    suspend fun loadOnIo(input: String): Result<Any?> = withContext(Dispatchers.IO) {
        loadBlock(input)
    }
}
