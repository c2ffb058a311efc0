/*
 * Runs StateCollectCoroutine each time the activity reaches STARTED, cancelling it when the
 * activity drops below STARTED.
 */
package app.backup.host

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun RepeatOnStartedCoroutine(activity: BaseItemListActivity) {
    activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        StateCollectCoroutine(activity)
    }
}
