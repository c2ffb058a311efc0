/*
 * Builds a LifecycleLogAction for the activity with the value 10 and runs it once, returning only
 * after it has finished.
 */
package app.backup.host

import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ScheduleShowAdsCoroutine(activity: ItemsListActivity) {
  val action = LifecycleLogAction(
    activity,
    10
  )

  // The block runs on Default, off the main thread, and the caller suspends until it completes.
  withContext(Dispatchers.Default) {
    action.invoke()
  }
}
