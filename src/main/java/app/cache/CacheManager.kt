/*
 * Each constructor sets a numeric type tag and fills the three untyped slots owner, key and value
 * with its own arguments. Most methods cast those slots back to fixed types, so a method works
 * only on an instance built by the matching constructor. Another instance with the wrong slots
 * fails with a ClassCastException. The type-9 file cache keeps files in a LinkedHashSet ordered by
 * touchFile, builds the journal path under the storage directory and hands the set to l_2.f in
 * saveJournal. Other instances forward visibility callbacks, queue events or collect methods into
 * a list.
 */
package app.cache

import com.appodeal.ads.c7
import com.appodeal.ads.h0_2
import com.appodeal.ads.unified.UnifiedAd
import com.appodeal.ads.unified.UnifiedAdCallback
import com.appodeal.ads.unified.UnifiedAdParams
import com.appodeal.ads.utils.Log
import com.appodeal.ads.v5_2
import com.google.common.base.Preconditions
import io.sentry.android.core.w_2
import app.cache.p_2
import java.io.File
import java.util.Queue
import n.g_2
import app.reactive.i2
import app.reactive.n2_2
import app.reactive.t1_2
import s5.b4_2
import s5.b6_2
import s5.d2_2
import s5.d4_2
import s5.r0
import s5.r4_2

class CacheManager : com.appodeal.ads.adapters.iab.unified.l_2, com.appodeal.ads.utils.l_2, r0, j7.a_2 {

    /**
     * Tag set by each constructor (8, 9, 11, 13, 14, 15, 16, 18 or 0); the UnifiedAd constructor
     * stores the caller's value unchanged.
     */
    @JvmField
    var type: Int = 0

    @JvmField
    var value: Any? = null

    @JvmField
    val owner: Any?

    @JvmField
    val key: Any?

    constructor(renderer: v5_2?, request: h0_2?, adObject: c7?) {
        type = 8
        owner = renderer
        key = request
        value = adObject
    }

    /**
     * Only for the type-8 renderer instance: it forwards the shown event to the renderer's g with
     * the request and the ad object.
     */
    override fun a() {
        Log.debug("ViewAdRenderer", "VisibilityTracker", "onViewShown")
        val callbacks = (owner as v5_2).g
        callbacks.v(key as h0_2, value as c7, null)
    }

    override fun b() {
        Log.debug("ViewAdRenderer", "VisibilityTracker", "onViewTrackingFinished")
        val callbacks = (owner as v5_2).g
        callbacks.p(key as h0_2, value as c7, null)
    }

    /**
     * Only valid on the type-14 instance, whose value is the d4_2 delegate.
     */
    override fun c(amount: Int) {
        (value as d4_2).d = amount
    }

    /**
     * The delegate is flagged before the task is posted, so the posted work already sees s set.
     */
    override fun close() {
        (value as d4_2).s = true
        (owner as b4_2).a(a0.q_2(this, s5.i_2(this, 1)))
    }

    /**
     * Only valid on the type-18 instance: key is the l7.d source and value the queue that receives
     * the event.
     */
    override fun d() {
        val event = k7.a_2()
        System.currentTimeMillis()
        event.a = key as l7.d?
        Thread.currentThread().name
        (value as Queue<Any?>).add(event)
    }

    /**
     * A null method throws NullPointerException with message "method"; owner must be the type-13
     * list.
     */
    fun addMethod(method: t1_2?) {
        (owner as MutableList<Any?>).add(Preconditions.checkNotNull(method, "method"))
    }

    fun build(): i2 {
        return i2(this)
    }

    /**
     * If d() returned /data/cache, the result is /data/cache/clever_cache/cache_policy_journal; a
     * regular file at the directory path first goes to l_2.c, then a missing directory is created.
     */
    fun getJournalFile(): File {
        val file = File((owner as b5.d).d(), key as String)
        if (file.exists() && !file.isDirectory) {
            com.vungle.warren.utility.l_2.c(file)
        }
        if (!file.exists()) {
            file.mkdirs()
        }
        return File(file, "cache_policy_journal")
    }

    override fun getName(): String? {
        return owner as String?
    }

    /**
     * With the set {A, B}, touchFile(A, 5) gives {B, A}, while touchFile(A, 0) leaves {A, B},
     * because re-adding to a LinkedHashSet keeps the old position.
     */
    fun touchFile(file: File?, timestamp: Long) {
        // A positive timestamp moves an already known file to the end of the insertion order
        if (timestamp > 0L) {
            (value as LinkedHashSet<File?>).remove(file)
        }
        (value as LinkedHashSet<File?>).add(file)
    }

    /**
     * The path is rebuilt on each save, so a removed directory is created again.
     */
    fun saveJournal() {
        com.vungle.warren.utility.l_2.f(getJournalFile(), value as LinkedHashSet<*>)
    }

    override fun j(entry: r4_2?) {
        (owner as b4_2).a(s5.j_2(this, d2_2(this, entry, 1), s5.h_2(entry)))
    }

    override fun l(item: r5.s_2?) {
        (value as d4_2).l(item)
    }

    override fun n() {
        (owner as b4_2).a(a0.q_2(this, s5.i_2(this, 0)))
    }

    constructor(ad: UnifiedAd<*, *, *>?, params: UnifiedAdParams?, callback: UnifiedAdCallback?, type: Int) {
        this.type = type
        value = ad
        owner = params
        key = callback
    }

    /**
     * Delegates with marker 0, giving a type-13 instance with an empty method list.
     */
    constructor(name: String?) : this(name, 0)

    override fun a(message: String?, error: ReflectiveOperationException?) {
        val event = k7.a_2()
        System.currentTimeMillis()
        event.a = key as l7.d?
        Thread.currentThread().name
        (value as Queue<Any?>).add(event)
    }

    override fun b(amount: Int) {
        (owner as b4_2).a(a0.q_2(this, com.vungle.warren.utility.o_2(amount, 1, this)))
    }

    /**
     * The marker is ignored; the result is the same type-11 instance.
     */
    constructor(status: n2_2?, payload: Any?, extra: r5.m_2?, marker: Int) : this(status, payload, extra)

    /**
     * Fills owner and key index by index, so both lists match the input in length and order: three
     * g_2 items give three p_2 paths and three opacity values.
     */
    constructor(items: List<*>) {
        var index = 0
        type = 0
        value = items
        owner = ArrayList<Any?>(items.size)
        key = ArrayList<Any?>(items.size)
        while (index < items.size) {
            val animations = owner as MutableList<Any?>
            val path = (items[index] as g_2).b
            animations.add(p_2(path.b as List<*>))
            val opacity = (items[index] as g_2).c
            (key as MutableList<Any?>).add(opacity.a())
            index++
        }
    }

    constructor(storage: b5.d?) {
        type = 9
        value = LinkedHashSet<File>()
        owner = storage
        key = "clever_cache"
    }

    constructor(source: l7.d, queue: Queue<*>?) {
        type = 18
        key = source
        owner = source.c
        value = queue
    }

    /**
     * The listener is wrapped once, and the m_2 built from that wrapper is shared with the
     * delegate through its c field.
     */
    constructor(listener: b4_2?, handler: s5.k_2?, delegate: d4_2) {
        type = 14
        owner = b6_2(Preconditions.checkNotNull(listener, "listener"))
        key = s5.m_2(owner as b4_2, handler)
        delegate.c = key as b4_2
        value = delegate
    }

    /**
     * Status must be non-null; payload and extra may be null.
     */
    constructor(status: n2_2?, payload: Any?, extra: r5.m_2?) {
        type = 11
        owner = Preconditions.checkNotNull(status, "status")
        key = payload
        value = extra
    }

    constructor(source: s5.u_2?, method: t1_2?, options: r5.h_2?) {
        type = 15
        value = source
        owner = method
        key = options
    }

    /**
     * A null name throws NullPointerException; value stays null.
     */
    constructor(name: String?, marker: Int) {
        type = 13
        owner = ArrayList<Any?>()
        key = Preconditions.checkNotNull(name, "name")
    }

    constructor(event: w_2?) {
        type = 16
        key = event
        value = null
        owner = null
    }

    constructor(event: w_2?, data: ByteArray?) {
        type = 16
        key = event
        value = data
        owner = null
    }

    /**
     * The two shorter event constructors leave owner, and possibly value, null.
     */
    constructor(event: w_2?, data: ByteArray?, attachments: ArrayList<*>?) {
        type = 16
        key = event
        value = data
        owner = attachments
    }
}
