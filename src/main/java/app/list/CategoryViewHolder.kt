/*
 * Holds one category row's title and preview views and sends clicks on either of them to the
 * supplied callback through CategoryClickListener, which reads the holder's current category at
 * click time.
 */
package app.list

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.util.ViewPreloadSizeProvider
import com.sylerel.medical.app.data.models.CategoryInfo
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

class CategoryViewHolder(view: FrameLayout, preloadSizeProvider: ViewPreloadSizeProvider<*>, clickItem: (CategoryInfo) -> Unit) :
    RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.textTitle)
    val previewImage: ImageView = view.findViewById(R.id.imgPreview)
    /**
     * Set by whatever binds the row; a click that arrives while this is null does nothing.
     */
    var category: CategoryInfo? = null

    init {
        preloadSizeProvider.setView(previewImage)
        previewImage.setOnClickListener( CategoryClickListener(this,clickItem,0))
        titleView.setOnClickListener(CategoryClickListener(this,clickItem,1))
    }

    override fun toString(): String {
        return super.toString() + " '" + titleView.text + "'"
    }
}
