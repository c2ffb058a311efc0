/*
 * Holds a title row's text and star views. Tapping the text passes the bound title's id to the
 * callback, while the star's listener is empty, so taps on it do nothing.
 */
package app.list

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sylerel.medical.app.data.models.Title
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

class TitleViewHolder(view: LinearLayout, clickItem: (IdType) -> Unit) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.textTitle)
    val starView: ImageView = view.findViewById(R.id.imageViewTitleList)
    /**
     * Set by TitleItemHelper.bindTitle; a tap on the title before that throws on the !!
     * dereference.
     */
    var title: Title? = null

    init {
        titleView.setOnClickListener {
            clickItem.invoke(IdType(title!!.id));
        }
        starView.setOnClickListener {
        }
    }

    override fun toString(): String {
        return super.toString() + " '" + titleView.text + "'"
    }
    companion object {
        const val viewType = 0
    }
}
