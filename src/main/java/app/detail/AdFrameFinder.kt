/*
 * Looks up the ad frame view in the detail activity's layout, which can come back null if the
 * layout has no such view.
 */
package app.detail

import android.view.View
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

class AdFrameFinder(private val activity: DetailActivity) {
    suspend fun find() = activity.findViewById<View>(R.id.adFrame)
}
