package app.combine

import androidx.lifecycle.MediatorLiveData

import com.appodeal.ads.k4_2

internal class CombineLiveDataAction(
    private val first: k4_2,
    private val second: k4_2,
    private val combiner: (a: Any?, b: Any?) -> Any?,
    private val result: MediatorLiveData<Any?>
) : Function0<Unit> {
    override fun invoke() {
        // Emit only once both sources hold a value, then reset both.
        if (first.a && second.a) {
            // The combined value is computed before the fields below are cleared, because it reads
            // b from both sources.
            val combined = combiner(first.b, second.b)
            first.b = null
            first.a = false
            second.b = null
            second.a = false
            // The result is set last, so an observer that reacts synchronously already sees both
            // sources reset.
            result.value = combined
        }
    }
}
