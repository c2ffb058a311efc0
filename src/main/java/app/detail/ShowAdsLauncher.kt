/*
 * Runs ShowAdsDelayedTask on Dispatchers.Default and suspends the caller until the post returns.
 */
package app.detail

import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowAdsLauncher(private val activity: DetailActivity) {
    suspend fun run() {
        withContext(Dispatchers.Default) {
            ShowAdsDelayedTask(activity).run()
        }
    }
}
