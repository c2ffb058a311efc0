package livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

/**
 * LiveData mapping for the billing view model.
 */
object LiveDataTransforms {
    /** A LiveData holding [mapper] applied to each value of [source]. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun map(source: LiveData<*>, mapper: (Any?) -> Any?): LiveData<Any?> {
        val result = MediatorLiveData<Any?>()
        result.addSource(source as LiveData<Any?>, Observer { result.value = mapper(it) })
        return result
    }
}
