/*
 * Combines four latest-value holders into a single MediatorLiveData. Each time it is invoked, it
 * checks whether every holder has received a value, and only then pushes combiner's result into
 * target.
 */
package app.livedata

import androidx.lifecycle.MediatorLiveData
import com.appodeal.ads.LatestValueHolder

class CombineLatestAction(
    private val first: LatestValueHolder,
    private val second: LatestValueHolder,
    private val third: LatestValueHolder,
    private val fourth: LatestValueHolder,
    private val combiner: (Any?, Any?, Any?, Any?) -> Any?,
    private val target: MediatorLiveData<Any?>,
) : () -> Unit {
    override fun invoke() {
        // Nothing is emitted until all four holders are filled; after that, every call re-emits,
        // even when no input changed.
        if (first.hasValue && second.hasValue && third.hasValue && fourth.hasValue) {
            target.value = combiner(
                first.value,
                second.value,
                third.value,
                fourth.value
            )
        }
    }
}
