/*
 * Holds one title row's three views and the Title bound to it. The views are looked up once, in
 * the constructor. Each click listener gets the holder itself rather than a Title, so a row
 * rebound to another Title reports the new id without replacing its listeners.
 */
package app.list

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sylerel.medical.app.data.models.Title
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

/**
 * Needs the ids that TitleDefinitionItemHelper.createTitleLayout assigns. A missing id fails findViewById
 * when the holder is built.
 */
internal class TitleDefinitionViewHolder(
  view: RelativeLayout,
  clickItem: (IdType) -> Unit
) : RecyclerView.ViewHolder(view) {

    val titleView: TextView = view.findViewById(R.id.textTitle)
    val definitionView: TextView = view.findViewById(R.id.textDefinition)
    val imageView: ImageView = view.findViewById(R.id.imageViewTitleList)

    /**
     * This stays null until bindTitle runs for this holder.
     */
    var title: Title? = null

    init {
        // The title and the definition both open the same entry. The view type passed only tags
        // the listener.
        titleView.setOnClickListener(TitleDefinitionClickListener(clickItem, this, VIEW_TYPE_TITLE))
        definitionView.setOnClickListener(TitleDefinitionClickListener(clickItem, this, 1))
        // The star's listener also receives the holder rather than a Title, so it sees whatever
        // was bound last.
        imageView.setOnClickListener(FavoriteStarClickListener(this, 6))
    }

    override fun toString(): String {
        // Appends the displayed title so log output identifies the row.
        return super.toString() + " '" + titleView.text + "'"
    }

    companion object {

        /**
         * The title view's listener is tagged with this value, and the definition view's listener
         * with 1.
         */
        const val VIEW_TYPE_TITLE = 0
    }
}
