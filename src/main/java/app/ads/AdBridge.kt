/*
 * Holds two untyped slots, first and second, whose roles are fixed by the constructor used. Each
 * method casts them back to the role it expects, so an instance only works through the methods
 * that match how it was built. A mismatched call fails with ClassCastException. The roles include
 * a JSON writer with a g1_2, a Gson reader with a TypeAdapter for response bodies, and a locked
 * linked queue with the head in first and the tail in second. Others are a lazy byte supplier, a
 * lazy value, a Logger with a Level for frame events, a banner listener forwarding to a
 * UnifiedBannerCallback, ad-initialization parameters, a deque of h4 scopes and a purchases
 * receiver to unregister.
 */
package app.ads

import android.content.Context
import billingbroadcast.PurchasesReceiver
import bytes.ByteSequence
import bytes.SegmentBuffer
import com.appodeal.ads.AdNetworkBuilder
import com.appodeal.ads.ApdServiceInitParams
import com.appodeal.ads.Appodeal
import com.appodeal.ads.RestrictedData
import com.appodeal.ads.a4_2
import com.appodeal.ads.adapters.bidmachine.BidMachineNetwork
import com.appodeal.ads.e0_2
import com.appodeal.ads.unified.UnifiedBannerCallback
import com.appodeal.ads.w6_2
import com.google.android.gms.internal.play_billing.zzb
import com.google.common.base.Preconditions
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonToken
import conversion.BodyConverter
import framing.FrameSettings
import framing.StreamErrorCode
import io.bidmachine.banner.BannerListener
import io.bidmachine.banner.BannerSize
import io.bidmachine.banner.BannerView
import io.bidmachine.f2_2
import io.bidmachine.utils.BMError
import io.sentry.ILogger
import io.sentry.g1_2
import io.sentry.h4
import io.sentry.v1_2
import io.sentry.vendor.gson.stream.JsonWriter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import okhttp3.ResponseBody
import org.json.JSONObject
import revenue.ImpressionDataMapper
import textinput.CharCursor
import transport.FrameTransport
import transport.SettingId
import java.io.IOException
import java.io.Writer
import java.util.Arrays
import java.util.Deque
import java.util.EnumMap
import java.util.HashMap
import java.util.concurrent.Callable
import java.util.concurrent.LinkedBlockingDeque
import java.util.logging.Level
import java.util.logging.Logger

class AdBridge : BannerListener, com.appodeal.ads.initializing.a_2, ApdServiceInitParams, v1_2, BodyConverter {

    /**
     * Primary slot; depending on the constructor it holds a HashMap, JsonWriter, Gson, queue head,
     * byte array, Function0, Logger, JSONObject, UnifiedBannerCallback, Deque, Context or char
     * pairs.
     */
    @JvmField
    var first: Any? = null

    /**
     * Secondary slot, volatile so that getOrCreate's first read outside the lock sees a value
     * stored inside it; it holds the queue tail, the cached lazy value, a Level, a TypeAdapter, a
     * MutableStateFlow and similar.
     */
    @JvmField
    @Volatile
    var second: Any? = null

    /**
     * Any mode other than 16 starts with an empty HashMap in first; with 16 both slots stay null.
     */
    constructor(mode: Int) {
        if (mode != 16) {
            first = HashMap<Any?, Any?>()
            second = null
        }
    }

    companion object {
        // Hex of at most the first 64 bytes, followed by "..." when cut. The bytes are snapshotted,
        // not read, so the buffer keeps its content.
        @JvmStatic
        fun previewHex(buffer: SegmentBuffer): String {
            val size = buffer.size
            if (size <= 64L) {
                return buffer.snapshot().hex()
            }
            // Reached only when size exceeds 64, so the min always yields 64; a 100-byte buffer
            // gives 128 hex characters followed by "...".
            return buffer.snapshot(Math.min(size, 64L).toInt()).hex() + "..."
        }
    }

    override fun a(): StateFlow<List<com.appodeal.ads.initializing.c_2>> {
        // Needs second to be the MutableStateFlow; callers get it only as a read-only StateFlow.
        return second as MutableStateFlow<List<com.appodeal.ads.initializing.c_2>>
    }

    override fun b(builders: ArrayList<Pair<com.appodeal.ads.initializing.h_2, AdNetworkBuilder>>) {
        val stateFlow = second as MutableStateFlow<List<com.appodeal.ads.initializing.c_2>>
        // Each (network, builder) pair becomes one c_2 sharing the same f_2 from first; the list
        // replaces the flow value in a single assignment, and an empty input publishes an empty
        // list.
        val list = builders.map { (network, builder) ->
            com.appodeal.ads.initializing.c_2(network, builder, first as com.appodeal.ads.utils.session.f_2)
        }
        stateFlow.value = list
    }

    @Throws(IOException::class)
    fun beginObject(): AdBridge {
        val writer = first as JsonWriter
        writer.w()
        writer.j()
        val stackSize = writer.e
        val stack = writer.d
        // When the stack array is full it is doubled, for example from 32 to 64 entries, so the
        // indexed push below stays in bounds.
        if (stackSize == stack.size) {
            writer.d = Arrays.copyOf(stack, stackSize * 2)
        }
        // push the empty-object state and write '{'
        writer.d[writer.e++] = 3
        writer.c.write(123)
        return this
    }

    @Throws(IOException::class)
    override fun convert(value: Any?): Any? {
        val body = value as ResponseBody
        val reader = (first as Gson).newJsonReader(body.charStream())
        val result: Any?
        try {
            // Reads exactly one value with the adapter in second; anything left after it fails the
            // END_DOCUMENT check, and the finally block closes the body on success and on every
            // exception.
            result = (second as TypeAdapter<*>).read(reader)
            if (reader.peek() != JsonToken.END_DOCUMENT) {
                throw JsonIOException("JSON document was not fully consumed.")
            }
        } finally {
            body.close()
        }
        return result
    }

    @Throws(IOException::class)
    fun endObject(): AdBridge {
        (first as JsonWriter).l(3, 5, '}')
        return this
    }

    @Synchronized
    fun enqueue(node: QueueNode) {
        val tail = second as QueueNode?
        if (tail != null) {
            tail.next = node
            second = node
        } else {
            if (first as QueueNode? != null) {
                throw IllegalStateException("Head present, but no tail")
            }
            second = node
            first = node
        }
        (this as java.lang.Object).notifyAll()
    }

    @Throws(Exception::class)
    fun getBytes(): ByteArray {
        // The supplier runs only while no bytes are cached. A non-null result is kept and reused,
        // while a null result means the supplier runs again next call. With no supplier, an empty
        // array is returned, and exceptions from the supplier propagate.
        if (first as ByteArray? == null) {
            val supplier = second as Callable<*>?
            if (supplier != null) {
                first = supplier.call() as ByteArray?
            }
        }
        return (first as ByteArray?) ?: ByteArray(0)
    }

    fun getOrCreate(): Any? {
        // Double-checked lazy init: the first read skips the lock once a value exists, and the
        // second read inside the lock keeps two threads from both calling the factory in first. A
        // factory returning null leaves second null, so the factory runs again on the next call.
        var value = second
        if (value == null) {
            synchronized(this) {
                value = second
                if (value == null) {
                    value = (first as Function0<*>).invoke()
                    second = value
                }
            }
        }
        return value
    }

    override val framework: String?
        get() = Appodeal.getFrameworkName()

    override val frameworkVersion: String?
        get() = Appodeal.getEngineVersion()

    override val jsonData: JSONObject
        get() = first as JSONObject

    override val restrictedData: RestrictedData
        get() = io.sentry.hints.j_2.a

    override val segmentId: Long
        get() {
            // value unused
            w6_2.a
            return com.appodeal.ads.segments.p_2.b().a
        }

    override val sessionId: String?
        get() = (second as com.appodeal.ads.utils.session.f_2).e()?.b?.b

    override val token: JSONObject?
        get() = e0_2.c()

    fun isLoggable(): Boolean {
        // Needs the slots set by the Level constructor: the Logger in first and the Level in
        // second.
        return (first as Logger).isLoggable(second as Level)
    }

    fun logData(direction: Int, streamId: Int, buffer: SegmentBuffer, length: Int, endStream: Boolean) {
        // The message, including the hex preview, is built only when the level is enabled.
        if (isLoggable()) {
            (first as Logger).log(
                second as Level,
                "${com.google.protobuf.a_2.m(direction)} DATA: streamId=$streamId endStream=$endStream length=$length bytes=${previewHex(buffer)}"
            )
        }
    }

    override val isTestMode: Boolean
        get() = (com.appodeal.ads.utils.debug.k_2.b.value as Boolean?) ?: a4_2.c

    fun logGoAway(direction: Int, lastStreamId: Int, errorCode: StreamErrorCode?, debugData: ByteSequence) {
        if (isLoggable()) {
            val logger = first as Logger
            val level = second as Level
            val directionText = com.google.protobuf.a_2.m(direction)
            val errorText = errorCode.toString()
            val length = debugData.size()
            val buffer = SegmentBuffer()
            // The bytes are copied into a fresh buffer only so previewHex can snapshot them;
            // length reports the full size even when the preview stops at 64 bytes.
            buffer.write(debugData)
            logger.log(
                level,
                "$directionText GO_AWAY: lastStreamId=$lastStreamId errorCode=$errorText length=$length bytes=${previewHex(buffer)}"
            )
        }
    }

    fun logPing(direction: Int, data: Long) {
        if (isLoggable()) {
            (first as Logger).log(second as Level, "${com.google.protobuf.a_2.m(direction)} PING: ack=false bytes=$data")
        }
    }

    fun logRstStream(direction: Int, streamId: Int, errorCode: StreamErrorCode?) {
        if (isLoggable()) {
            (first as Logger).log(
                second as Level,
                "${com.google.protobuf.a_2.m(direction)} RST_STREAM: streamId=$streamId errorCode=$errorCode"
            )
        }
    }

    fun logSettings(direction: Int, settings: FrameSettings) {
        if (isLoggable()) {
            val logger = first as Logger
            val level = second as Level
            val builder = StringBuilder().append(com.google.protobuf.a_2.m(direction))
                .append(" SETTINGS: ack=false settings=")
            // EnumMap keeps SettingId declaration order, and only ids that report as set are
            // added, so the log lists just the set settings in that order.
            val map = EnumMap<SettingId, Int>(SettingId::class.java)
            for (setting in SettingId.values()) {
                if (settings.isSet(setting.id)) {
                    map[setting] = settings.values[setting.id]
                }
            }
            logger.log(level, builder.append(map.toString()).toString())
        }
    }

    fun logWindowUpdate(direction: Int, streamId: Int, increment: Long) {
        if (isLoggable()) {
            (first as Logger).log(
                second as Level,
                "${com.google.protobuf.a_2.m(direction)} WINDOW_UPDATE: streamId=$streamId windowSizeIncrement=$increment"
            )
        }
    }

    fun name(name: String?): AdBridge {
        val writer = first as JsonWriter
        if (name == null) {
            throw NullPointerException("name == null")
        }
        // A name already pending in h means a second name came before its value, which is
        // rejected; a stack depth e of 0 means the writer was closed.
        if (writer.h != null) {
            throw IllegalStateException()
        }
        if (writer.e == 0) {
            throw IllegalStateException("JsonWriter is closed.")
        }
        writer.h = name
        return this
    }

    override fun onAdClicked(ad: f2_2?) {
        ad as BannerView?
        (first as UnifiedBannerCallback).onAdClicked()
    }

    override fun onAdExpired(ad: f2_2?) {
        ad as BannerView?
        (first as UnifiedBannerCallback).onAdExpired()
    }

    override fun onAdImpression(ad: f2_2?) {
        // Impressions are not forwarded to the callback.
        ad as BannerView?
    }

    override fun onAdLoadFailed(ad: f2_2?, error: BMError) {
        ad as BannerView?
        BidMachineNetwork.printError(first as UnifiedBannerCallback, error)
        (first as UnifiedBannerCallback).onAdLoadFailed(BidMachineNetwork.mapBidMachineError(error))
    }

    override fun onAdLoaded(ad: f2_2?) {
        val view = ad as BannerView
        // Revenue and load both receive the same impression data, and revenue is reported before
        // onAdLoaded; width and height come from the BannerSize in second.
        val data = ImpressionDataMapper.fromAuctionResult(view.getAuctionResult())
        (first as UnifiedBannerCallback).onAdRevenueReceived(data)
        val callback = first as UnifiedBannerCallback
        val size = second as BannerSize
        callback.onAdLoaded(view, size.width, size.height, data)
    }

    override fun onAdShowFailed(ad: f2_2?, error: BMError) {
        ad as BannerView?
        BidMachineNetwork.printError(first as UnifiedBannerCallback, error)
        (first as UnifiedBannerCallback).onAdShowFailed()
    }

    fun peek(): h4? {
        // Returns the top of the scope deque without removing it, or null when the deque is empty.
        return (first as Deque<*>).peek() as h4?
    }

    @Synchronized
    fun poll(): QueueNode? {
        val head = first as QueueNode?
        if (head != null) {
            first = head.next
            // Clearing the tail when the last node leaves keeps both ends null together, which
            // enqueue's head-without-tail check relies on.
            if (first == null) {
                second = null
            }
        }
        return head
    }

    @Synchronized
    @Throws(InterruptedException::class)
    fun pollWaiting(): QueueNode? {
        // Waits at most one second, once, and only if the queue looked empty; wait releases the
        // lock, so enqueue can run. After a timeout or a wakeup with nothing added, poll returns
        // null, so callers must handle null.
        if (first as QueueNode? == null) {
            (this as java.lang.Object).wait(1000)
        }
        return poll()
    }

    @Throws(IOException::class)
    fun value(value: Long): AdBridge {
        val writer = first as JsonWriter
        writer.w()
        writer.j()
        writer.c.write(value.toString())
        return this
    }

    @Throws(IOException::class)
    fun value(logger: ILogger, value: Any?): AdBridge {
        (second as g1_2).a(this, logger, value)
        return this
    }

    @Throws(IOException::class)
    fun value(value: Boolean?): AdBridge {
        val writer = first as JsonWriter
        if (value == null) {
            // A null goes to writer.t() instead of any literal.
            writer.t()
        } else {
            writer.w()
            writer.j()
            writer.c.write(if (value) "true" else "false")
        }
        return this
    }

    @Throws(IOException::class)
    fun value(number: Number?): AdBridge {
        val writer = first as JsonWriter
        if (number == null) {
            writer.t()
        } else {
            writer.w()
            val text = number.toString()
            // Non-finite values are caught by their text form; Double.NaN prints "NaN" and is
            // rejected before anything is written to c.
            if (text == "-Infinity" || text == "Infinity" || text == "NaN") {
                throw IllegalArgumentException("Numeric values must be finite, but was $number")
            }
            writer.j()
            writer.c.append(text)
        }
        return this
    }

    @Throws(IOException::class)
    fun value(value: String?): AdBridge {
        val writer = first as JsonWriter
        if (value == null) {
            writer.t()
        } else {
            writer.w()
            writer.j()
            writer.v(value)
        }
        return this
    }

    @Throws(IOException::class)
    fun value(value: Boolean): AdBridge {
        val writer = first as JsonWriter
        writer.w()
        writer.j()
        writer.c.write(if (value) "true" else "false")
        return this
    }

    fun unregisterReceiver() {
        // The receiver actually unregistered is receiver.manager.second, not receiver itself. The
        // registered flag is then cleared, so a second call only logs a message.
        val receiver = second as PurchasesReceiver
        val context = first as Context
        if (receiver.registered) {
            context.unregisterReceiver(receiver.manager.second as PurchasesReceiver)
            receiver.registered = false
        } else {
            zzb.zzj("BillingBroadcastManager", "Receiver is not registered.")
        }
    }

    constructor(first: Any?, second: Any?) {
        this.first = first
        this.second = second
    }

    constructor(level: Level) {
        // The logger is named after FrameTransport, and both values are checked for null before
        // being stored.
        val logger = Logger.getLogger(FrameTransport::class.java.name)
        second = Preconditions.checkNotNull(level, "level")
        first = Preconditions.checkNotNull(logger, "logger")
    }

    constructor(cursor: CharCursor) {
        val pairs = cursor.charPairs
        first = pairs
        // Holds the first character of each pair as a String, index-aligned with the pairs in
        // first.
        second = pairs.map { it.first.toString() }.toTypedArray()
    }

    constructor(writer: Writer, maxDepth: Int) {
        first = JsonWriter(writer)
        second = g1_2(maxDepth)
    }

    constructor(logger: ILogger, scope: h4) {
        // The deque starts with the given scope on top; the logger is checked with i_2.b before
        // being stored.
        first = LinkedBlockingDeque<h4>()
        io.sentry.util.i_2.b(logger, "logger is required")
        second = logger
        (first as Deque<h4>).push(scope)
    }

    constructor(supplier: Callable<*>) {
        // first stays null until getBytes calls the supplier.
        second = supplier
    }

    constructor()
}
