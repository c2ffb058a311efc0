/*
 * Holds the four views of a result row, found by id, along with the Title last bound to the row.
 * The layout must contain all four ids, as createResultLayout provides. The init block registers
 * the preview image with the preload size provider. It also sends title and definition clicks
 * through ResultClickListener to clickItem and gives the star a FavoriteStarClickListener.
 */
package app.list

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.util.ViewPreloadSizeProvider
import com.sylerel.medical.app.data.models.Title
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

class ResultViewHolder(
    view: ConstraintLayout,
    preloadSizeProvider: ViewPreloadSizeProvider<*>,
    clickItem: (IdType) -> Unit
) : RecyclerView.ViewHolder(view) {

    val titleView: TextView = view.findViewById(R.id.textTitle)
    val definitionView: TextView = view.findViewById(R.id.textDefinition)
    val listImageView: ImageView = view.findViewById(R.id.imageViewTitleList)
    val previewImage: ImageView = view.findViewById(R.id.imgPreview)

    /**
     * Stays null until bindResult runs; the click listeners read it with not-null assertions.
     */
    var result: Title? = null

    init {
        preloadSizeProvider.setView(previewImage)
        titleView.setOnClickListener(ResultClickListener(clickItem, this, VIEW_TYPE_RESULT))
        definitionView.setOnClickListener(ResultClickListener(clickItem, this, 1))
        listImageView.setOnClickListener(FavoriteStarClickListener(this, 7))
    }

    /**
     * Appends the current title text in quotes to the default holder description.
     */
    override fun toString(): String {
        return super.toString() + " '" + titleView.text + "'"
    }

    companion object {

        const val VIEW_TYPE_RESULT = 0
    }
}
