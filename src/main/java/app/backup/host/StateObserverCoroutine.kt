package app.backup.host

import androidx.lifecycle.lifecycleScope
import app.list.IdType

// Launches the update only while the host activity is resumed,
// so the UI stops receiving updates when off-screen.
internal fun StateObserverCoroutine(
  value: IdType,
  owner: BaseItemListActivity,
) {
  // The block is suspended, not cancelled, whenever the activity leaves the resumed state.
  owner.lifecycleScope.launchWhenResumed {
    owner.stateUpdate(value)
  }
}
