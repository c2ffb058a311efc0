/*
 * Packs several unrelated zero-argument bodies into one function type, and the index given at
 * construction picks the body when it is invoked. Each branch casts the captured object to the
 * type it needs, so a mismatched index and object throw ClassCastException. Index 6 and any index
 * outside 0..7 produce a text line through logMessage.
 */
package com.appodeal.ads.context

import androidx.activity.ComponentActivity
import com.appodeal.ads.regulator.s_2
import com.appodeal.ads.regulator.t_2
import com.appodeal.ads.storage.n_2
import com.appodeal.ads.storage.v
import com.sylerel.medical.app.application.MyApplication
import app.backup.AppDatabase
import io.sentry.hints.AppServices
import java.io.File
import java.util.Random
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.remoteconfig.RemoteConfigLoader

// Shared function object: [e] selects which body runs, [f] is its captured argument
class b(o: Any, i: Int) : Lambda<Any?>(0), Function0<Any?> {
    @JvmField
    val e: Int = i

    @JvmField
    val f: Any = o

    override fun invoke(): Any? {
        return when (e) {
            0 -> a_2(f as c_2)
            1 -> t_2(f as s_2)
            2 -> {
                val segments = f as com.appodeal.ads.segments.c_2
                // A stored -1 cannot be told apart from a missing value, so it also leads to a new
                // bucket.
                val stored = segments.a.a
                    .d(com.appodeal.ads.storage.b.Default)
                    .getInt("part_of_audience", -1)
                // -1 means no value has been stored yet
                val partOfAudience: Int? = if (stored == -1) null else stored
                if (partOfAudience != null) {
                    partOfAudience
                } else {
                    // Pick a bucket in 1..100 and persist it for later runs
                    val generated = Random().nextInt(100) + 1
                    val storage = segments.a.a
                    // The write is launched rather than awaited, so the new value is returned
                    // before it is saved.
                    storage.j().launch(
                        block = v(storage, "part_of_audience", generated, null) as suspend CoroutineScope.() -> Unit
                    )
                    generated
                }
            }
            3 -> {
                val service = f as com.appodeal.ads.services.stack_analytics.event_service.e_2
                // The coroutine starts only when j_2.a maps service.e to k_2.none; otherwise
                // nothing is launched and Unit is returned.
                if (j_2.a(service.e) == com.appodeal.ads.services.stack_analytics.event_service.k_2.none) {
                    service.g.launch(
                        block = com.appodeal.ads.services.stack_analytics.event_service.g_2(service, null)
                            as suspend CoroutineScope.() -> Unit
                    )
                }
                Unit
            }
            4 -> CoroutineScope((f as n_2).h())
            5 -> AppDatabase.Companion.install(f as MyApplication)
            6 -> logMessage()
            7 -> (f as ComponentActivity).viewModelStore
            else -> logMessage()
        }
    }

    fun logMessage(): String {
        return when (e) {
            // For index 6 the captured object must be a File; every other index that reaches here
            // expects a RemoteConfigLoader.
            6 -> "openDataBase() dbFile=" + (f as File).name
            else -> "adsNetworksData: " + (f as RemoteConfigLoader).adsNetworksData
        }
    }
}
