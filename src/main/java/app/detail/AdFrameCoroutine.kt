/*
 * Looks up the detail screen's ad container by its resource id, returning null when the current
 * layout has no such view.
 */
package app.detail

import android.view.ViewGroup
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

class AdFrameCoroutine(private val activity: DetailActivity) {
	suspend operator fun invoke(): ViewGroup? = activity.findViewById<ViewGroup>(R.id.adFrame)
}
