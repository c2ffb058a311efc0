/*
 * Feeds four LiveData sources into one MediatorLiveData. Each source gets its own
 * LatestValueHolder at the same index as its parameter. It also gets a SetValueAndNotify built
 * from that holder, the shared CombineLatestAction and the index. The action receives the holders
 * in the order first to fourth, so combiner sees its arguments in parameter order.
 */
package app.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.appodeal.ads.LatestValueHolder

/**
 * Combines the latest values of four LiveData sources with [combiner]; nothing is emitted until
 * each source has delivered a value once.
 */
@Suppress("UNCHECKED_CAST")
fun <R> combineLatest(
    first: LiveData<*>,
    second: LiveData<*>,
    third: LiveData<*>,
    fourth: LiveData<*>,
    combiner: (Any?, Any?, Any?, Any?) -> R
): LiveData<R> {
    val target = MediatorLiveData<Any?>()
    val holders = List(4) { LatestValueHolder() }
    val action = CombineLatestAction(holders[0], holders[1], holders[2], holders[3], combiner, target)
    listOf(first, second, third, fourth).forEachIndexed { index, source ->
        val setter = SetValueAndNotify(holders[index], action, index)
        // MediatorLiveData throws IllegalArgumentException when one LiveData is added twice with
        // different observers. Passing the same source in two parameters therefore fails here.
        target.addSource(source as LiveData<Any?>, Observer { setter(it) })
    }
    return target as LiveData<R>
}
