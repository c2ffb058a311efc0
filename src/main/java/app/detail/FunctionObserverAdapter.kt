/*
 * Wraps a one-argument function as a LiveData Observer and forwards each change to it. Equality
 * and hash code follow the wrapped function, so two adapters around the same function count as the
 * same observer.
 */
package app.detail

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserverAdapter(private val type: Int, private val function: Function1<Any?, Unit>) : Observer<Any?>,
    FunctionAdapter {

    override fun equals(other: Any?): Boolean {
        return (other is Observer<*>) && (other is FunctionAdapter) &&
                (this.function == other.functionDelegate)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun hashCode(): Int = function.hashCode()

    override fun onChanged(obj: Any?) {
        function.invoke(obj)
    }
}
