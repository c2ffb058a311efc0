/*
 * Loads a cross-promotion banner into the activity's ad frame on the main thread, then starts the
 * ads log task.
 */
package app.backup.host

import android.view.ViewGroup
import app.core.AppLog
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal suspend fun AdsLoadCoroutine(activity: ItemsListActivity) {
  AppLog.logInfo("AdsManager", LifecycleLogAction(activity, 9))

  // A null frame returns early, which skips the log task too.
  val adFrame = withContext(Dispatchers.Main) {
    activity.findAdFrame() as ViewGroup?
  } ?: return

  try {
    withContext(Dispatchers.Main.immediate) {
      CrossPromoBannerLoader(activity, adFrame).load()
    }
  } finally {
    // NonCancellable lets the task start even when the coroutine was cancelled during loading.
    withContext(NonCancellable) {
      AdsManagerLogTask(activity).start()
    }
  }
}
