/*
 * Shows a toast built from a string resource formatted with a throwable's message, using "Unknown
 * error" when the message is null.
 */
package app.detail

import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ErrorMessageShower(private val error: Throwable) {
    suspend fun show() {
        val errorMessage = io.sentry.hints.AppServices.context().resources.getString(
            R.string.links_failed_add_watch_later,
            error.message ?: "Unknown error"
        )
        // Using immediate avoids a second dispatch when the caller is already on the main thread.
        withContext(Dispatchers.Main.immediate) { ToastCoroutine(errorMessage).invoke() }
    }
}
