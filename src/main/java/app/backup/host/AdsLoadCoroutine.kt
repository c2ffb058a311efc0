package app.backup.host

import app.core.Logger2
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal suspend fun AdsLoadCoroutine(activity: ItemsListActivity) {
  Logger2.logInfo("AdsManager", LifecycleLogAction(activity, 9))

  // A null frame returns early, so neither the banner load nor the finally log runs.
  val adFrame = withContext(Dispatchers.Main) {
    FindAdFrameCoroutine(activity)
  } ?: return

  try {
    withContext(Dispatchers.Main.immediate) {
      CrossPromoBannerLoader(adFrame, activity)
    }
  } finally {
    // NonCancellable lets this log run even when the banner load was cancelled.
    withContext(NonCancellable) {
      AdsManagerLogTask(activity)
    }
  }
}
