/*
 * Finds the sponsored text view in the detail activity and makes it visible; if the layout lacks
 * that view, setting visibility throws.
 */
package app.detail

import android.view.View
import android.widget.TextView
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

class SponsoredTextShower(private val activity: DetailActivity) {
    suspend fun show() {
        val sponsoredText = activity.findViewById<TextView>(R.id.sponsoredText)
        sponsoredText.visibility = View.VISIBLE
    }
}
