/*
 * Extension that looks up the adFrame view in an ItemsListActivity's layout; returns null when
 * absent.
 */
package app.backup.host

import android.view.View
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

fun ItemsListActivity.findAdFrame(): View? {
    return this.findViewById(R.id.adFrame);
}
