/*
 * Holds a favourite row's title, star and preview views. The preview image and the title both pass
 * the row's title id to the callback through TitleClickListener, while the star gets a
 * FavoriteStarClickListener built from this holder. The preview image is registered with the
 * preload size provider.
 */
package app.list

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.util.ViewPreloadSizeProvider
import com.sylerel.medical.app.data.models.Title
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

class FavoriteTitleViewHolder(view: LinearLayout, preloadSizeProvider: ViewPreloadSizeProvider<*>,  clickItem: (IdType) -> Unit) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.textTitle)
    val starView: ImageView = view.findViewById(R.id.imageViewTitleList)
    val previewImage: ImageView = view.findViewById(R.id.imgPreview)
    /**
     * Must be set before the title or preview is tapped, because TitleClickListener dereferences
     * it with !!.
     */
    var title: Title? = null
    init {
        preloadSizeProvider.setView(previewImage)
        starView.setOnClickListener( FavoriteStarClickListener(this,0))
        previewImage.setOnClickListener(TitleClickListener(clickItem,this,0))
        titleView.setOnClickListener(TitleClickListener(clickItem,this,1))
    }

    override fun toString(): String {
        return super.toString() + " '" + titleView.text + "'"
    }

}
