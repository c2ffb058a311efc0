/*
 * Puts the intent on the activity's share provider, if one is set, and adds a target listener that
 * returns false.
 */
package app.detail

import android.content.Intent

class ShareIntentUpdater(private val owner: BaseDetailActivity, private val intent: Intent) {
    suspend fun update() {
        owner.shareActionProvider?.setShareIntent(intent)
        owner.shareActionProvider?.setOnShareTargetSelectedListener { _, _ -> false }
    }
}
