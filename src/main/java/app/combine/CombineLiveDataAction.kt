package app.combine

import androidx.lifecycle.MediatorLiveData

import com.appodeal.ads.LatestValueHolder

internal class CombineLiveDataAction(
    private val first: LatestValueHolder,
    private val second: LatestValueHolder,
    private val combiner: (a: Any?, b: Any?) -> Any?,
    private val result: MediatorLiveData<Any?>
) : Function0<Unit> {
    override fun invoke() {
        // Emit only once both sources hold a value, then reset both.
        if (first.hasValue && second.hasValue) {
            // The combined value is computed before the fields below are cleared, because it reads
            // value from both sources.
            val combined = combiner(first.value, second.value)
            first.value = null
            first.hasValue = false
            second.value = null
            second.hasValue = false
            // The result is set last, so an observer that reacts synchronously already sees both
            // sources reset.
            result.value = combined
        }
    }
}
