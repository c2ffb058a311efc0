/*
 * Uses double-checked locking: the volatile field is read without a lock, and the lock only guards
 * the first build. A factory that throws stores nothing, so the next call tries again.
 */
package app.ads

/**
 * The lazily created, droppable value MyApplication keeps its ad session in: getOrCompute()
 * builds it on first use (racing callers get the same value); setting cachedValue to null makes
 * the next call build a new one.
 */
class ResettableLazy<T>(private val factory: () -> T) {

    @Volatile
    var cachedValue: T? = null

    fun getOrCompute(): T = cachedValue ?: synchronized(this) {
        cachedValue ?: factory().also { cachedValue = it }
    }
}
