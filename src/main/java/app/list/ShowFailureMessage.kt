/*
 * Builds a localized failure message from the throwable's text, or "Unknown error" if it has none,
 * and shows it as a toast on the main thread.
 */
package app.list

import com.sylerel.medical.app.application.MyApplication
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun showFailureMessage(failure: Throwable) {
    val ctx = MyApplication.appContext
    val message = ctx.resources.getString(
        R.string.links_failed_remove_watch_later,
        failure.message ?: "Unknown error"
    )
    // Main.immediate runs the block at once when the caller is already on the main thread.
    withContext(Dispatchers.Main.immediate) {
        showToastCoroutine(message)
    }
}
