/*
 * Suspend function object that, when invoked, adds the billing repository as an observer of the
 * owner's lifecycle.
 */
package app.startup

import androidx.lifecycle.LifecycleOwner
import com.sylerel.medical.app.billingrepo.BillingRepository
import kotlinx.coroutines.CoroutineScope

class BillingLifecycleRegistrar(
    private val owner: LifecycleOwner,
    private val repository: BillingRepository
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // androidx LifecycleRegistry checks that addObserver runs on the main thread.
        owner.lifecycle.addObserver(repository)
    }
}
