/*
 * Stores an incoming value into its holder, marks the holder as filled, then runs the shared
 * combine action so target can update.
 */
package app.livedata

import com.appodeal.ads.LatestValueHolder

class SetValueAndNotify(
        private val holder: LatestValueHolder,
        private val onSet: CombineLatestAction,
        private val index: Int,
)  : (Any?) -> Unit {
    /**
     * All four index branches take the same steps. hasValue is set before onSet runs, so the
     * combine check sees this input as present.
     */
    override fun invoke(p1: Any?) = when (index) {
        0 -> {
            holder.value = p1
            holder.hasValue = true
            onSet()
        }
        1 -> {
            holder.value = p1
            holder.hasValue = true
            onSet()
        }
        2 -> {
            holder.value = p1
            holder.hasValue = true
            onSet()
        }
        else -> {
            holder.value = p1
            holder.hasValue = true
            onSet()
        }
    }
}
