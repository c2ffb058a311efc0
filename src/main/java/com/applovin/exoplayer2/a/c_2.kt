/*
 * One object holds three captured values (d_3, e, f) and an integer selector c, and implements
 * several single-method callback interfaces. Whichever callback the caller invokes casts the
 * captured values to the types it needs, then forwards them or works on them directly. The
 * selector c only changes behaviour in a, invoke and onClick; the other methods ignore it. If the
 * values do not match the types a method expects, the `as` casts throw ClassCastException when
 * that method runs, not at construction.
 */
package com.applovin.exoplayer2.a

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import com.applovin.exoplayer2.h.ad
import com.appodeal.ads.adapters.admob.R
import com.appodeal.ads.adapters.admob.unified.UnifiedAdRevenueListener
import com.appodeal.ads.networking.LoadingError
import com.appodeal.ads.unified.UnifiedMrecCallback
import com.appodeal.ads.utils.Log
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import io.sentry.a4_2
import io.sentry.android.core.ActivityLifecycleIntegration
import io.sentry.b4_2
import io.sentry.d2_2
import io.sentry.g3_2
import io.sentry.o2_2
import io.sentry.p0_2
import io.sentry.q4_2
import io.sentry.z
import io.sentry.z2_2
import java.lang.ref.WeakReference

/**
 * The fields are typed Any? so one class can serve every callback role, and the creator's choice
 * of values decides which methods can be called without failing.
 */
class c_3(
    @JvmField val d_3: Any?,
    @JvmField val c: Int,
    @JvmField val e: Any?,
    @JvmField val f: Any?
) :
    com.applovin.exoplayer2.l.p_2.a_2<Any?>,
    com.applovin.impl.mediation.debugger.ui.d.d.a_2,
    NativeAd.OnNativeAdLoadedListener,
    SynchronizationGuard.CriticalSection<Any?>,
    ListenerSet.Event<Any?>,
    Continuation<Any?, Any?>, q4_2 {

    /**
     * For c == 9, d_3 is cast to ActivityLifecycleIntegration; for any other c, it is cast to the
     * gestures package's c_2. Both branches behave the same: a null argument calls scope.b with
     * the captured f, and a non-null argument only logs.
     */
    fun a(transaction: p0_2?) {
        val f = this.f
        val e = this.e
        val d = this.d_3
        when (c) {
            9 -> {
                val integration = d as ActivityLifecycleIntegration
                val scope = e as d2_2
                val p0 = f as p0_2

                if (transaction == null) {
                    // The captured f is what gets bound, not the argument, which is null here.
                    scope.b(p0)
                } else {
                    // The integration's f may be null, and then the debug message is skipped.
                    val options = integration.f
                    if (options != null) {
                        options.getLogger().c(g3_2.DEBUG, "Transaction '%s' won't be bound to the Scope since there's one already in there.", p0.getName())
                    }
                }

            }

            else -> {
                val gestureHandler = d as io.sentry.android.core.internal.gestures.c_2
                val scope = e as d2_2
                val p0 = f as p0_2

                if (transaction == null) {
                    scope.b(p0)
                } else {
                    // Unlike the c == 9 branch, e is read here without a null check.
                    val options = gestureHandler.e
                    options.getLogger().c(g3_2.DEBUG, "Transaction '%s' won't be bound to the Scope since there's one already in there.", p0.getName())
                }
            }

        }
    }

    override fun b(session: b4_2?) {
        val d = this.d_3 as o2_2
        val e = this.e as z2_2
        val f = this.f as z

        if (session != null) {
            val r = e.c()
            // Status starts as Crashed only when e.c() returns non-null; otherwise it is null.
            val status = if (r != null) a4_2.Crashed else null
            // For example, e.c() null and e.d() true gives a null status but a true flag.
            val crashedOrErrored = a4_2.Crashed == status || e.d()
            val l = e.f

            val userAgent = if (l != null) {
                // A user agent is read only when l.h exists and contains the exact key
                // "user-agent"; otherwise it is null.
                l.h?.takeIf { it.containsKey("user-agent") }?.get("user-agent") as String?
            } else {
                null
            }

            var abnormalMechanism: String? = null
            val sessionEndHint = io.sentry.util.e_2.b(f)
            var status2: a4_2? = status
            // This hint type overrides the status to Abnormal, even over Crashed, and supplies the
            // mechanism string.
            if (sessionEndHint is io.sentry.hints.a_2) {
                abnormalMechanism = sessionEndHint.c()
                status2 = a4_2.Abnormal
            }

            // session.b runs only when session.d returns true and session.i is not Ok.
            if (session.d(status2, userAgent, crashedOrErrored, abnormalMechanism) && session.i !== a4_2.Ok) {
                session.b(io.sentry.l_2.a())
            }
        } else {
            // A null session only produces an INFO log through d.a's logger.
            d.a.getLogger().c(g3_2.INFO, "Session is null on scope.withSession")
        }
    }

    fun c(transaction: p0_2?) {
        val d = this.d_3 as ActivityLifecycleIntegration
        // The activity is held weakly; once it has been collected, only the warning branch runs.
        val e = this.e as WeakReference<Activity>
        val activityName = this.f as String
        val activity = e.get()

        if (activity != null) {
            val t = d.t
            // !! throws NullPointerException on a null argument, but only while the activity is
            // still alive.
            val s = transaction!!.c()
            // Every read and write of t below happens while holding t's monitor.
            synchronized(t) {
                if (t.c()) {
                    val b = io.sentry.android.core.b(t, activity, 1)
                    t.d(b, null)
                    // remove means a start snapshot is used at most once, so a second call for the
                    // same activity records nothing.
                    val startFrames = t.d.remove(activity) as io.sentry.android.core.c_2?
                    var diff: io.sentry.android.core.c_2? = null

                    if (startFrames != null) {
                        val currentFrames = t.b()

                        if (currentFrames != null) {
                            // Worked example: start (100, 5, 1) and current (160, 8, 1) give a
                            // diff of (60, 3, 0), which is stored because it is not all zero.
                            val totalFrames = currentFrames.a - startFrames.a
                            val slowFrames = currentFrames.b - startFrames.b
                            val frozenFrames = currentFrames.c - startFrames.c

                            diff = io.sentry.android.core.c_2(totalFrames, slowFrames, frozenFrames)
                        }
                    }

                    if (diff != null) {
                        val a = diff.a
                        // An all-zero difference stores nothing for this transaction.
                        if (a != 0 || diff.b != 0 || diff.c != 0) {

                            val iA = io.sentry.protocol.i_2("none", a.toLong())
                            val iB = io.sentry.protocol.i_2("none", diff.b.toLong())
                            val iC = io.sentry.protocol.i_2("none", diff.c.toLong())
                            val hashMap = HashMap<String, Any>()

                            hashMap.put("frames_total", iA)
                            hashMap.put("frames_slow", iB)
                            hashMap.put("frames_frozen", iC)

                            // The metrics map is stored in t.c under the value returned by
                            // transaction.c().
                            t.c.put(s, hashMap)
                        }
                    }
                }
            }
        } else {
            // With the activity gone, the warning with its name is logged only when d.f is
            // non-null.
            val options = d.f
            if (options != null) {
                options.getLogger().c(g3_2.WARNING, "Unable to track activity frames as the Activity %s has been destroyed.", activityName)
            }
        }
    }

    override fun execute(): Any? {
        // Forwards the captured scheduler, context and event to DefaultScheduler.a and returns its
        // result unchanged.
        return DefaultScheduler.a(d_3 as DefaultScheduler, e as TransportContext, f as EventInternal)
    }

    override fun invoke(listener: Any?) {
        // c == 0 forwards to a_2.h0 and expects the listener to be a b; any other c expects an
        // AnalyticsListener.
        return when (c) {
            0 -> a_2.h0(d_3 as b.a_2, e as ad, f as com.applovin.exoplayer2.j.h_2, listener as b)
            else -> DefaultAnalyticsCollector.f0(d_3 as AnalyticsListener.EventTime, e as TrackGroupArray, f as TrackSelectionArray, listener as AnalyticsListener)
        }
    }

    override fun onClick(row: com.applovin.impl.mediation.debugger.ui.d.a_2, cell: com.applovin.impl.mediation.debugger.ui.d.c_2) {
        return when (c) {
            // c == 1 forwards to ui.a.c_2.a; other values forward to ui.a.d.d with e cast to a
            // List.
            1 -> com.applovin.impl.mediation.debugger.ui.a.c_2.a(d_3 as com.applovin.impl.mediation.debugger.ui.a.c_2, e as com.applovin.impl.sdk.o_2, f as com.applovin.impl.mediation.debugger.b.a.a_2, row, cell)
            else -> com.applovin.impl.mediation.debugger.ui.a.d.d(d_3 as com.applovin.impl.mediation.debugger.ui.a.d, e as List<*>, f as com.applovin.impl.sdk.o_2, row, cell)
        }
    }

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        val mrec = d_3 as com.appodeal.ads.adapters.admobnative.mrec.a_2
        val context = e as Context
        val unifiedMrecCallback = f as UnifiedMrecCallback

        try {
            // The ad and the inflated view are stored on mrec before the callback hears about
            // them.
            mrec.a = nativeAd
            val inflate = LayoutInflater.from(context).inflate(R.layout.apd_admob_banner, null) as NativeAdView
            mrec.b = inflate
            com.appodeal.ads.adapters.admobnative.mrec.b.a(inflate, nativeAd)
            nativeAd.setOnPaidEventListener(UnifiedAdRevenueListener(unifiedMrecCallback, nativeAd.responseInfo))
            // A failure in any step, including onAdLoaded itself, reports InternalError through
            // onAdLoadFailed, and mrec.a may already be set by then.
            unifiedMrecCallback.onAdLoaded(inflate)
        } catch (e: Exception) {
            Log.log(e)
            unifiedMrecCallback.onAdLoadFailed(LoadingError.InternalError)
        }
    }

    override fun then(task: Task<Any?>): Any? {
        // Forwards both captured tasks plus the completed one to ConfigRealtimeHttpClient.b and
        // returns whatever it gives.
        return ConfigRealtimeHttpClient.b(d_3 as ConfigRealtimeHttpClient, e as Task<Any?>, f as Task<Any?>, task)
    }
}
