/*
 * Holds two untyped slots, primary and secondary, whose contents and meaning depend on the integer
 * kind, and every callback and helper method branches on that kind. A constructor fills the slots
 * with, for example, a store plus its task queue, a JSON object, a header builder, two counters,
 * or a task and its future. Later calls cast the slots back to the types that kind implies, so
 * calling a method on a holder of the wrong kind fails with ClassCastException. Several methods
 * pass this holder to queued tasks, which can then reach the same slots. A header-building holder
 * can be passed to the request constructor, which copies its URL and headers into a kind-22
 * holder.
 */
package app.dispatch

import android.graphics.Rect
import android.util.Log
import android.view.View
import android.widget.TextView
import async.TaskQueue
import balancer.ConnectionBalancer
import balancer.StateRecorder
import billing.SkuQuery
import bytes.ByteBuffer
import bytes.ByteOptions
import bytes.ByteString
import com.appodeal.ads.n6_2
import com.appodeal.ads.nativead.NativeAdView
import com.appodeal.ads.nativead.NativeIconView
import com.appodeal.ads.nativead.NativeMediaView
import com.appodeal.ads.o1_2
import com.appodeal.ads.utils.l_2
import com.google.common.base.Preconditions
import com.google.gson.JsonObject
import com.vungle.warren.error.VungleException
import com.vungle.warren.model.p_2
import com.vungle.warren.utility.f_2
import com.vungle.warren.z1_2
import events.SessionEvent
import http.HeaderBuilder
import io.sentry.ILogger
import io.sentry.SentryLevel
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Locale
import java.util.Properties
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicLong
import net.AddressGroup
import net.Attrs
import net.Connection
import net.HeaderList
import net.LinkState
import net.ManagedTask
import net.StateInfo
import net.StateListener
import options.ByteStringOptions
import org.json.JSONObject
import presenter.LocalPresenter
import presenter.WebPresenter
import publish.PublishCallbackTask
import publish.PublishTask
import queues.StoreTaskQueue
import report.ReportCallbackTask
import report.ReportPublishTask
import session.SessionAttributes
import store.StateStore
import sync.SyncCallbackTask
import sync.SyncPublishTask
import update.UpdateCallbackTask
import update.UpdatePublishTask
import v4.CrashFileStore
import v4.CrashWriteCallback

class TaskHolder : com.appodeal.ads.adapters.iab.utils.c_2, l_2, CrashWriteCallback, f_2, StateListener {

    /**
     * First slot, which depends on kind; JvmField exposes it so other code reads and writes it
     * directly.
     */
    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    /**
     * Selects the branch in each when below; each constructor sets it.
     */
    @JvmField
    var kind: Int = 0

    constructor(kind: Int) {
        this.kind = kind
        // Kinds 9, 11, 13 and any unlisted kind get a StateStore plus a StoreTaskQueue over that
        // same store; kind 11, for example, pairs StateStore(2) with queue number 10. Kind 19
        // leaves both slots null.
        when (kind) {
            9 -> {
                val store = StateStore(1)
                primary = store
                secondary = StoreTaskQueue(store, 9)
            }
            11 -> {
                val store = StateStore(2)
                primary = store
                secondary = StoreTaskQueue(store, 10)
            }
            13 -> {
                val store = StateStore(3)
                primary = store
                secondary = StoreTaskQueue(store, 11)
            }
            16 -> primary = JsonObject()
            19 -> {
            }
            21 -> secondary = HeaderBuilder(3)
            23 -> {
                primary = AtomicLong()
                secondary = AtomicLong()
            }
            else -> {
                val store = StateStore(0)
                primary = store
                secondary = StoreTaskQueue(store, 8)
            }
        }
    }

    /**
     * Behaves like kind 23, giving two fresh AtomicLong counters.
     */
    constructor(source: Any?) : this(23)

    constructor(primary: Any?, secondary: Any?, kind: Int) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Takes secondary before primary, the reverse of the three-argument constructor above, so call
     * sites must pass arguments in this order.
     */
    constructor(secondary: Any?, primary: Any?, kind: Int, marker: Int) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Sets only kind 1; both slots stay null.
     */
    constructor(scope: kotlinx.coroutines.internal.a_2) {
        kind = 1
    }

    constructor(queue: TaskQueue, kind: Int) {
        this.kind = kind
        secondary = queue
    }

    constructor(request: TaskHolder, flag: Int) : this(request)

    constructor(task: ManagedTask?, future: ScheduledFuture<*>?, flag: Int) : this(task, future)

    /**
     * Turns a header-building holder into a kind-22 request. The URL is cast across from its
     * primary, and the HeaderBuilder in its secondary is wrapped in a HeaderList. A source without
     * a HeaderBuilder in secondary makes the cast throw.
     */
    constructor(request: TaskHolder) {
        kind = 22
        primary = request.primary as RequestUrl?
        val builder = request.secondary as HeaderBuilder
        secondary = HeaderList(builder, 0)
    }

    /**
     * Both arguments go through checkNotNull, so a null task or future throws NullPointerException
     * naming "runnable" or "future". isReady and cancelFuture rely on this pair.
     */
    constructor(task: ManagedTask?, future: ScheduledFuture<*>?) {
        kind = 20
        primary = Preconditions.checkNotNull(task, "runnable")
        secondary = Preconditions.checkNotNull(future, "future")
    }

    companion object {
        // Writes each name as a quoted JSON string and keeps the encoded bytes next to the names
        @JvmStatic
        fun of(vararg names: String): TaskHolder {
            try {
                val byteStrings = arrayOfNulls<ByteString>(names.size)
                val buffer = ByteBuffer()
                for (i in names.indices) {
                    val name = names[i]
                    val replacements = JsonEscapes.REPLACEMENTS
                    buffer.writeByte(34)
                    val length = name.length
                    var last = 0
                    for (index in 0 until length) {
                        val ch = name[index]
                        val replacement: String
                        // ASCII characters are looked up in the replacement table and pass through
                        // unchanged when the entry is null. Of all other characters only U+2028
                        // and U+2029 are escaped; every other character is copied as is.
                        if (ch < '\u0080') {
                            replacement = replacements[ch.code] ?: continue
                        } else if (ch == '\u2028') {
                            replacement = "\\u2028"
                        } else {
                            if (ch != '\u2029') {
                                continue
                            }
                            replacement = "\\u2029"
                        }
                        // Text since the last escape is copied as one range before the
                        // replacement, then last moves past the escaped character. For a name
                        // whose only escaped character is at index 3, indices 0..2 are copied,
                        // then the escape, then the tail from 4 after the loop.
                        if (last < index) {
                            buffer.writeRange(last, index, name)
                        }
                        buffer.writeString(replacement)
                        last = index + 1
                    }
                    if (last < length) {
                        buffer.writeRange(last, length, name)
                    }
                    buffer.writeByte(34)
                    // readByte takes one byte off the front, then the rest is drained into
                    // byteStrings[i], leaving the buffer empty for the next name.
                    buffer.readByte()
                    byteStrings[i] = buffer.readByteString(buffer.size)
                }
                val copyOf = names.clone()
                ByteOptions.count
                // The names array is cloned, so later changes by the caller do not reach the
                // holder; index i of the names matches index i of the byte strings.
                return TaskHolder(copyOf, ByteStringOptions.of(*byteStrings), 0)
            } catch (e: IOException) {
                // An IOException from the buffer writes is treated as impossible and rethrown as
                // AssertionError.
                throw AssertionError(e)
            }
        }
    }

    override fun a() {
        when (kind) {
            // Kinds 3 and 4 start tracking here, and b() ends it.
            3 -> (primary as AdEventTracker).trackStart()
            4 -> (primary as AdEventTracker).trackStart()
            // Sets h on the ad and runs its e callback, then collects the native view's parts.
            // Each present view is mapped to its label in insertion order, and each absent one
            // adds its label to missing.
            5 -> {
                val ad = primary as o1_2
                ad.h = true
                ad.e.invoke()
                val nativeAdView = secondary as NativeAdView
                val views = LinkedHashMap<View, String>()
                val missing = ArrayList<String>()
                val titleView: View? = nativeAdView.titleView
                if (titleView == null) {
                    missing.add("TitleView")
                } else {
                    views[titleView] = "TitleView"
                }
                val descriptionView: View? = nativeAdView.descriptionView
                if (descriptionView == null) {
                    missing.add("DescriptionView")
                } else {
                    views[descriptionView] = "DescriptionView"
                }
                val callToActionView: View? = nativeAdView.callToActionView
                if (callToActionView == null) {
                    missing.add("CallToActionView")
                } else {
                    views[callToActionView] = "CallToActionView"
                }
                val iconView: NativeIconView? = nativeAdView.iconView
                if (iconView == null) {
                    missing.add("IconView")
                } else {
                    views[iconView] = "IconView"
                }
                val mediaView: NativeMediaView? = nativeAdView.mediaView
                if (mediaView == null) {
                    missing.add("MediaView")
                } else {
                    views[mediaView] = "MediaView"
                }
                val adAttributionView: TextView? = nativeAdView.adAttributionView
                if (adAttributionView == null) {
                    missing.add("AdAttributionView")
                } else {
                    views[adAttributionView] = "AdAttributionView"
                }
                // The remaining calls run only when o1_2.d returns true for the list of missing
                // labels.
                if (o1_2.d(missing)) {
                    val rect: Rect = n6_2.a(nativeAdView)
                    o1_2.b(rect, nativeAdView, views)
                    o1_2.d(views.values)
                }
            }
            // Kind 10 submits an UpdateCallbackTask, and every kind not handled above schedules a
            // PublishCallbackTask on the secondary queue.
            10 -> (secondary as TaskQueue).submit(UpdateCallbackTask(this))
            else -> (secondary as TaskQueue).schedule(PublishCallbackTask(this))
        }
    }

    override fun b(click: com.appodeal.ads.adapters.iab.utils.b?) {
        when (kind) {
            // Kind 3 forwards the click to the listener in secondary's c field, and every other
            // kind to the one in its a field.
            3 -> (secondary as com.appodeal.ads.adapters.iab.mraid.unified.e_2).c.onAdClicked(click)
            else -> (secondary as com.appodeal.ads.adapters.iab.vast.unified.a_2).a.onAdClicked(click)
        }
    }

    override fun onConnectionStateChange(stateInfo: StateInfo) {
        when (kind) {
            // Kind 24 always records the latest state, even after shutdown, but forwards it to the
            // primary listener only while the recorder is not shut down.
            24 -> {
                val recorder = secondary as StateRecorder
                recorder.lastState = stateInfo
                if (!recorder.shutdown) {
                    (primary as StateListener).onConnectionStateChange(stateInfo)
                }
            }
            else -> {
                val balancer = secondary as ConnectionBalancer
                val connection = primary as Connection
                val connections = balancer.connections
                val group = connection.addressGroup()
                // Reacts only when the balancer still maps this connection's address group, keyed
                // with empty attributes, to this very connection, so a replaced connection is
                // ignored.
                if (connections[AddressGroup(group.addresses, Attrs.EMPTY)] === connection) {
                    val current = stateInfo.state
                    val failure = LinkState.TRANSIENT_FAILURE
                    val idle = LinkState.IDLE
                    // TRANSIENT_FAILURE or IDLE triggers a refresh of the balancer's helper, and
                    // IDLE also reconnects at once.
                    if (current == failure || current == idle) {
                        balancer.helper.refresh()
                    }
                    val newState = stateInfo.state
                    if (newState == idle) {
                        connection.connect()
                    }
                    val ref = ConnectionBalancer.stateRefOf(connection)
                    // The stored state is replaced unless it is TRANSIENT_FAILURE and the new
                    // state is CONNECTING or IDLE, so a reconnect attempt does not overwrite a
                    // recorded failure. With stored TRANSIENT_FAILURE and new IDLE, nothing is
                    // stored, though connect() has already run. With stored READY and new IDLE,
                    // the state is stored and updateState() runs.
                    if ((ref.value as StateInfo).state != failure || newState != LinkState.CONNECTING && newState != idle) {
                        ref.value = stateInfo
                        balancer.updateState()
                    }
                }
            }
        }
    }

    /**
     * Every kind stores the JSON in primary; the branches do not differ.
     */
    fun setJson(json: JSONObject?) {
        when (kind) {
            8 -> primary = json
            10 -> primary = json
            12 -> primary = json
            else -> primary = json
        }
    }

    /**
     * Kinds 8, 10 and 12 use post, submit and enqueue, and other kinds use schedule. The trailing
     * flag is 0 for kinds 8 and 12 and 1 for kind 10 and the rest, the reverse of scheduleReport.
     */
    fun scheduleSend(json: JSONObject?, ids: HashSet<String>?, timestamp: Long) {
        when (kind) {
            8 -> (secondary as TaskQueue).post(SyncPublishTask(this, ids, json, timestamp, 0))
            10 -> (secondary as TaskQueue).submit(UpdatePublishTask(this, ids, json, timestamp, 1))
            12 -> (secondary as TaskQueue).enqueue(ReportPublishTask(this, ids, json, timestamp, 0))
            else -> (secondary as TaskQueue).schedule(PublishTask(this, ids, json, timestamp, 1))
        }
    }

    /**
     * Needs a JsonObject in primary, as kind 16 has. SessionAttributes.keyOf turns the number into
     * a property name, and an existing property of that name is replaced.
     */
    fun addStringProperty(key: Int, value: String?) {
        (primary as JsonObject).addProperty(SessionAttributes.keyOf(key), value)
    }

    fun addBooleanProperty(key: Int, value: Boolean) {
        (primary as JsonObject).addProperty(SessionAttributes.keyOf(key), value)
    }

    fun scheduleReport(json: JSONObject?, ids: HashSet<String>?, timestamp: Long) {
        when (kind) {
            8 -> (secondary as TaskQueue).post(SyncPublishTask(this, ids, json, timestamp, 1))
            10 -> (secondary as TaskQueue).submit(UpdatePublishTask(this, ids, json, timestamp, 0))
            12 -> (secondary as TaskQueue).enqueue(ReportPublishTask(this, ids, json, timestamp, 1))
            else -> (secondary as TaskQueue).schedule(PublishTask(this, ids, json, timestamp, 0))
        }
    }

    /**
     * Requires setEvent to have run first, otherwise it throws IllegalArgumentException. The
     * returned data holds the same JsonObject, which gets the current time in milliseconds under
     * keyOf(2) on every call, so a later build overwrites the earlier timestamp.
     */
    fun buildSessionData(): p_2 {
        if (secondary as SessionEvent? == null) {
            throw IllegalArgumentException("SessionData must have event")
        }
        p_2.d
        val event = secondary as SessionEvent
        val json = primary as JsonObject
        val data = p_2()
        data.a = event
        data.c = json
        json.addProperty(SessionAttributes.keyOf(2), System.currentTimeMillis())
        return data
    }

    /**
     * Both the type in primary and the list in secondary, which setList fills, must be present, or
     * IllegalArgumentException is thrown. The list cast is unchecked.
     */
    fun buildSkuDetails(): SkuQuery {
        val type = primary as String? ?: throw IllegalArgumentException("SKU type must be set")
        val skus = secondary as List<String>?
            ?: throw IllegalArgumentException("SKU list or SkuWithOffer list must be set")
        val query = SkuQuery()
        query.type = type
        query.skus = skus
        return query
    }

    /**
     * The cancelled flag is set before cancelling, so isReady turns false even if the future
     * already started; cancel(false) does not interrupt a running task.
     */
    fun cancelFuture() {
        (primary as ManagedTask).cancelled = true
        (secondary as ScheduledFuture<*>).cancel(false)
    }

    fun addHeader(name: String, value: String?) {
        var i = 0
        val builder = secondary as HeaderBuilder
        // The name must be non-empty, and every character must lie in 0x20..0x7E. A name starting
        // with a tab fails with "Unexpected char 0x09 at 0 in header name". The value is checked
        // the same way after its null check.
        if (name.isEmpty()) {
            throw IllegalArgumentException("name is empty")
        }
        val length = name.length
        for (index in 0 until length) {
            val ch = name[index]
            if (ch <= '\u001f' || ch >= '\u007f') {
                val message = String.format(
                    Locale.US, "Unexpected char %#04x at %d in header name: %s",
                    ch.code, index, name
                )
                throw IllegalArgumentException(message)
            }
        }
        if (value == null) {
            throw IllegalArgumentException("value == null")
        }
        val valueLength = value.length
        for (index in 0 until valueLength) {
            val ch = value[index]
            if (ch <= '\u001f' || ch >= '\u007f') {
                val message = String.format(
                    Locale.US, "Unexpected char %#04x at %d in header value: %s",
                    ch.code, index, value
                )
                throw IllegalArgumentException(message)
            }
        }
        // Drop every existing header with the same name before adding the new one
        while (i < builder.namesAndValues.size) {
            // namesAndValues is a flat list of name, value pairs, so removing at i twice deletes
            // one pair. i drops by 2 and then rises by 2, so it stays on the element that slid
            // into place. Matching ignores case, so "Accept" removes "accept".
            if (name.equals(builder.namesAndValues[i], ignoreCase = true)) {
                builder.namesAndValues.removeAt(i)
                builder.namesAndValues.removeAt(i)
                i -= 2
            }
            i += 2
        }
        builder.namesAndValues.add(name)
        // Only the value is trimmed; the name is stored as given.
        builder.namesAndValues.add(value.trim())
    }

    fun getSecondary(): HeaderList? {
        return secondary as HeaderList?
    }

    fun getPrimary(): RequestUrl? {
        return primary as RequestUrl?
    }

    /**
     * True only for a task that has neither started nor been cancelled.
     */
    fun isReady(): Boolean {
        val task = primary
        return !(task as ManagedTask).started && !task.cancelled
    }

    /**
     * A failed crash write is only logged under tag "i"; nothing is retried.
     */
    override fun onFailure() {
        Log.e("i", "Failed to write crash log.")
    }

    /**
     * Reads the path held in primary. Returns null when that path is not a readable regular file,
     * or when loading throws IOException, which is logged at ERROR through the logger in
     * secondary. use closes the stream on both paths.
     */
    fun loadProperties(): Properties? {
        try {
            val file = File(primary as String)
            if (file.isFile && file.canRead()) {
                return BufferedInputStream(FileInputStream(file)).use { stream ->
                    val properties = Properties()
                    properties.load(stream)
                    properties
                }
            }
            return null
        } catch (e: IOException) {
            (secondary as ILogger).log(
                SentryLevel.ERROR, e, "Failed to load Sentry configuration from file: %s",
                primary as String?
            )
            return null
        }
    }

    /**
     * Both counters return to zero one after the other, not atomically as a pair.
     */
    fun resetCounters() {
        (primary as AtomicLong).set(0L)
        (secondary as AtomicLong).set(0L)
    }

    /**
     * Stores the event and also writes its string form into the JsonObject under "event", so
     * buildSessionData sees both.
     */
    fun setEvent(event: SessionEvent) {
        secondary = event
        (primary as JsonObject).addProperty("event", event.toString())
    }

    fun setList(list: ArrayList<*>) {
        // Stores a copy, so later changes to the caller's list do not reach buildSkuDetails.
        secondary = ArrayList<Any?>(list)
    }

    /**
     * Only kind 22 prints the URL; other kinds fall back to Object's identity string.
     */
    override fun toString(): String = when (kind) {
        22 -> "Request{url=" + (primary as RequestUrl?) + "}"
        else -> super.toString()
    }

    fun handleRender(isValid: Boolean) {
        when (kind) {
            17 -> {
                // On success the postroll is shown, its "postroll_view" URLs are tracked and
                // postrollShown is set. On failure, errors 27 then 10 are reported, a message is
                // logged and the view closes.
                if (isValid) {
                    (secondary as LocalPresenter).view.showWebsite("file://" + (primary as File).path)
                    val presenter = secondary as LocalPresenter
                    presenter.tracker.track(presenter.ad.urlsFor("postroll_view"))
                    (secondary as LocalPresenter).postrollShown = true
                } else {
                    (secondary as LocalPresenter).reportError(27)
                    (secondary as LocalPresenter).reportError(10)
                    z1_2.c(
                        LocalPresenter::class.java.simpleName + "#playPost",
                        "Error Rendering Postroll"
                    )
                    (secondary as LocalPresenter).closeView()
                }
            }
            else -> {
                // An invalid render reports errors 27 and 10 and closes the view. A valid one
                // shows the file, then sets report.g to the negation of stored.X and saves the
                // report, but only if both the stored record for the placement id and the
                // presenter's report exist.
                if (!isValid) {
                    (secondary as WebPresenter).reportError(VungleException(27))
                    (secondary as WebPresenter).reportError(VungleException(10))
                    (secondary as WebPresenter).view.close()
                } else {
                    (secondary as WebPresenter).view.showWebsite("file://" + (primary as File).path)
                    val presenter = secondary as WebPresenter
                    val id = presenter.placement.id()
                    val repository = presenter.repository
                    val stored = repository.load(com.vungle.warren.model.c_2::class.java, id)
                        .get() as com.vungle.warren.model.c_2?
                    if (stored != null) {
                        val report: com.vungle.warren.model.n_2? = presenter.report
                        if (report != null) {
                            report.g = !stored.X
                            repository.save(report, presenter.callback, false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Kinds 3 and 4 end tracking, kind 5 runs the ad's g callback, kind 8 posts a
     * SyncCallbackTask, and every other kind enqueues a ReportCallbackTask.
     */
    override fun b() {
        when (kind) {
            3 -> (primary as AdEventTracker).trackEnd()
            4 -> (primary as AdEventTracker).trackEnd()
            5 -> (primary as o1_2).g.invoke()
            8 -> (secondary as TaskQueue).post(SyncCallbackTask(this))
            else -> (secondary as TaskQueue).enqueue(ReportCallbackTask(this))
        }
    }

    /**
     * Stores the file held in primary in the CrashFileStore under its own name with "_crash"
     * appended, so "log.txt" becomes "log.txt_crash".
     */
    override fun onCrashFile(file: File, code: Int) {
        (secondary as CrashFileStore).store(primary as File, (primary as File).name + "_crash")
    }
}
