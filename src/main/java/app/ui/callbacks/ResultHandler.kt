/*
 * Handles one async result in two modes: kinds 0 and 1 mark a URL's load finished in the shared
 * pending set, and kind 2 swaps a Lottie view to a fallback animation and reports the error.
 */
package app.ui.callbacks

import app.util.ErrorReporter
import com.airbnb.lottie.LottieAnimationView

import java.util.concurrent.atomic.AtomicBoolean

class ResultHandler private constructor(
    val kind: Int, val url: String, val target: Any
) : ResultCallback {

    constructor(target: LottieAnimationView, url: String) : this(2, url, target)
    constructor(url: String, anyAtomic: AtomicBoolean, kind: Int) : this(kind, url, anyAtomic)

    override fun onResult(result: Any?) {
        when (kind) {
            0 -> {
                val anyAtomic = target as AtomicBoolean
                val pending = PendingLoads.pending
                pending.remove(url)
                anyAtomic.set(true)
                // complete runs only when this removal empties the set, i.e. after the last
                // pending URL finishes.
                if (pending.size == 0) PendingLoads.complete()
            }
            1 -> {
                val anyAtomic = target as AtomicBoolean
                val pending = PendingLoads.pending
                pending.remove(url)
                anyAtomic.set(true)
                if (pending.size == 0) PendingLoads.complete()
            }
            else -> {
                val animationView = target as LottieAnimationView
                // The result must be a Throwable here, or this cast throws ClassCastException.
                val err = result as Throwable
                animationView.setAnimation("pdfExport.json")
                ErrorReporter.report("DetailFragment itemPdf error $url", err)
            }
        }
    }
}
