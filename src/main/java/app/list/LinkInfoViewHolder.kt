/*
 * Holds the views of one watch-later link row built by LinkInfoItemHelper.createLayout.
 * bindLinkInfo sets linkInfo, and the click handlers read it at click time. A tap on the title or
 * the definition passes the link id, converted to Int, to the callback. The remove icon deletes
 * that id through DBWatchLater.deleteLinkInfo.
 */
package app.list

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.util.ViewPreloadSizeProvider
import app.detail.LinkInfo
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

class LinkInfoViewHolder(view: ConstraintLayout, preloadSizeProvider: ViewPreloadSizeProvider<*>,  clickItem: (IdType) -> Unit) : RecyclerView.ViewHolder(view) {
    val titleView: TextView = view.findViewById(R.id.textTitle)
    val definitionView: TextView = view.findViewById(R.id.textDefinition)
    val previewImage: ImageView = view.findViewById(R.id.imgPreview)

    /**
     * Must be set before any of the three views is tapped, because each handler dereferences it
     * with !!.
     */
    var linkInfo: LinkInfo? = null
    init {
        val removeFromWatchLater: ImageView = view.findViewById(R.id.imgRemoveFromWatchList)
        preloadSizeProvider.setView(previewImage)
        titleView.setOnClickListener { clickItem.invoke(IdType(linkInfo!!.id.toInt())) }
        definitionView.setOnClickListener { clickItem.invoke(IdType(linkInfo!!.id.toInt())) }
        removeFromWatchLater.setOnClickListener{ DBWatchLater.deleteLinkInfo(linkInfo!!.id.toInt(), view.context)}
    }

    override fun toString(): String {
        return super.toString() + " '" + titleView.text + "'"
    }
    companion object {
        const val viewType = 0
    }
}
