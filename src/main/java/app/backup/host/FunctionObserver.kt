/*
 * Adapts a Kotlin lambda to a LiveData Observer and passes each change straight to it; equality
 * and hash code follow the wrapped function, so two adapters around the same lambda count as
 * equal.
 */
package app.backup.host

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>,
    FunctionAdapter {

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
