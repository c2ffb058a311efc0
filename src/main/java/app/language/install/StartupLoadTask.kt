package app.language.install

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

/**
 * Top-level orchestrator. Heavy work runs off the main thread:
 *  - [AppInitTask] on [Dispatchers.IO]
 *  - [LinksSyncTask] and [RemoteConfigInitTask] concurrently
 * Sets [StartupViewModel.loadingFinished] = true when everything is done.
 */
class StartupLoadTask(
    private val scope: CoroutineScope,
    private val viewModel: StartupViewModel,
    private val application: Application
) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            // Completes before LinksSyncTask and RemoteConfigInitTask start.
            initApp(viewModel)
        }

        // Run the independent init tasks concurrently on IO
        val deferreds = listOf(
            scope.async(Dispatchers.IO) { LinksSyncTask(application).run() },
            scope.async(Dispatchers.IO) { RemoteConfigInitTask(this, application).run() }
        )
        deferreds.awaitAll()
        // Never reached if either task throws. postValue is safe from any thread.
        viewModel.loadingFinished.postValue(true)
    }
}
