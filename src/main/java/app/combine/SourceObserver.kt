/*
 * Stores each value from one source in its holder and asks the combiner to check whether every
 * source has delivered.
 */
package app.combine

import androidx.lifecycle.Observer
import com.appodeal.ads.LatestValueHolder

/**
 * Stores a value from zipped source [index] in [holder] and lets [zipper] check whether both
 * sources are ready.
 */
internal class SourceObserver(
    private val holder: LatestValueHolder,
    private val zipper: CombineLiveDataAction,
    private val index: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        holder.value = value
        // Setting the flag separately lets a null value still count as delivered.
        holder.hasValue = true
        zipper()
    }
}
