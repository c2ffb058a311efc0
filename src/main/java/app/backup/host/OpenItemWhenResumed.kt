/*
 * Defers opening a tapped list item until the host activity is resumed, then hands it to openItem.
 */
package app.backup.host

import androidx.lifecycle.lifecycleScope
import app.list.IdType

// Opens the tapped item only while the host activity is resumed,
// so nothing opens while it is off-screen.
internal fun OpenItemWhenResumed(
  item: IdType,
  owner: BaseItemListActivity,
) {
  // The block is suspended, not cancelled, whenever the activity leaves the resumed state.
  owner.lifecycleScope.launchWhenResumed {
    owner.openItem(item)
  }
}
