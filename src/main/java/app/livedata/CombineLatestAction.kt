package app.livedata

import androidx.lifecycle.MediatorLiveData

class CombineLatestAction(
    private val first: DetailStrings,
    private val second: DetailStrings,
    private val third: DetailStrings,
    private val fourth: DetailStrings,
    private val combiner: (Any?, Any?, Any?, Any?) -> Any?,
    private val target: MediatorLiveData<Any?>,
) : () -> Unit {
    override fun invoke() {
        // Nothing is emitted until all four holders have received a value at least once; after
        // that, every update recomputes from the latest values.
        if (first.isSet && second.isSet && third.isSet && fourth.isSet) {
            target.value = combiner(
                first.value,
                second.value,
                third.value,
                fourth.value
            )
        }
    }
}
