/*
 * Holds one grid row's views and its bound Title. The listeners are attached once here and read
 * title when tapped, so on each bind the adapter only needs to update title and the views.
 */
package app.list

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.util.ViewPreloadSizeProvider
import com.sylerel.medical.app.data.models.Title
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

/**
 * Binds one title row. The preview image and title text report taps through clickItem with modes 0
 * and 1, while the list image uses its own listener that does not take clickItem.
 */
class GridTitleViewHolder(view: FrameLayout, preloadSizeProvider: ViewPreloadSizeProvider<*>, clickItem: (IdType) -> Unit) : RecyclerView.ViewHolder(view) {

    val titleText: TextView = view.findViewById(R.id.textTitle)
    val listImage: ImageView = view.findViewById(R.id.imageViewTitleList)
    val previewImage: ImageView = view.findViewById(R.id.imgPreview)

    /**
     * Null until the adapter binds it; every listener dereferences it with !!.
     */
    var title: Title? = null

    init {
        // Glide's preloader takes its target size from the preview image.
        preloadSizeProvider.setView(previewImage)
        // Type 1 makes the star listener cast its target to GridTitleViewHolder.
        listImage.setOnClickListener(FavoriteStarClickListener(this, 1))
        previewImage.setOnClickListener(GridTitleClickListener(clickItem, this, 0))
        titleText.setOnClickListener(GridTitleClickListener(clickItem, this, 1))
    }

    override fun toString(): String {
        // Appends the shown title text for easier reading in logs.
        return super.toString() + " '" + titleText.text + "'"
    }

    companion object {
        /**
         * Matches the view type of ItemType.TITLE_ITEM, which is 0.
         */
        const val TYPE_TITLE = 0
    }
}
