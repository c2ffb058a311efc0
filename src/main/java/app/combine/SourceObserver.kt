package app.combine

import androidx.lifecycle.Observer
import com.appodeal.ads.k4_2

/**
 * Stores a value from zipped source [index] in [holder] and lets [zipper] check whether both
 * sources are ready.
 */
internal class SourceObserver(
    private val holder: k4_2,
    private val zipper: CombineLiveDataAction,
    private val index: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        holder.b = value
        holder.a = true
        zipper()
    }
}
