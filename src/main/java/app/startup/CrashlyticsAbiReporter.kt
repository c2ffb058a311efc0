/*
 * Startup step that tags Crashlytics reports with the device's supported ABIs, joined by ", ", and
 * then launches the billing repository's lifecycle registration.
 */
package app.startup

import android.os.Build
import androidx.lifecycle.LifecycleOwner
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.sylerel.medical.app.billingrepo.BillingRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CrashlyticsAbiReporter(
    private val owner: LifecycleOwner
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val abis = Build.SUPPORTED_ABIS
        val abiKey = abis.joinToString()
        Firebase.crashlytics.setCustomKey("ABI", abiKey)
        val billingRepository = BillingRepository.getInstance()

        // Main.immediate runs the block at once when already on the main thread and otherwise
        // dispatches to it, which keeps addObserver on the main thread.
        scope.launch(Dispatchers.Main.immediate, block = BillingLifecycleRegistrar(owner, billingRepository))
    }
}
