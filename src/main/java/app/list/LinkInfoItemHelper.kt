/*
 * Builds the row layout for a watch-later link entry in code and fills it from the current cursor
 * row. createLayout gives each child the ids that LinkInfoViewHolder looks up with findViewById,
 * so the view it returns is the one to pass to that holder. bindLinkInfo then gets a LinkInfo from
 * the cursor, loads its main image into the preview as an SVG, a bitmap or a placeholder, and
 * derives the title text from the link URL.
 */
package app.list

import android.content.Context
import android.graphics.drawable.PictureDrawable
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.sylerel.medical.app.data.databases.RepoItems
import com.sylerel.medical.app.data.models.StaticData
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import app.backup.InMemoryCursor
import app.dispatch2.AssetReader
import app.ui.layout.RowLayoutSizes
import app.ui.util.dpToPx
import app.ui.util.setSelectableBackground

object LinkInfoItemHelper {
    /**
     * The title runs across the top and the preview image sits below it at the start. The
     * definition sits to the right of the image, and the remove icon is pinned to the end and
     * centred vertically over the full row height.
     */
    fun createLayout(context: Context): ConstraintLayout {
        val rowViewLayout = ConstraintLayout(context)
        rowViewLayout.id = View.generateViewId()
        rowViewLayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            RowLayoutSizes.rowHeightTypeWatchLater
        )

        val titleTextView = TextView(context).apply {
            id = R.id.textTitle
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                RowLayoutSizes.titleHeightTypeWatchLater
            ).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                // Ends at the remove icon, which is added later; ConstraintLayout resolves
                // constraints by id at layout time, so this forward reference works.
                endToStart = R.id.imgRemoveFromWatchList
                marginStart = 10.dpToPx()
            }
            setSelectableBackground(context)
            ellipsize = TextUtils.TruncateAt.END
            setSingleLine()
            // Before API 23, only the deprecated setTextAppearance that takes a Context exists;
            // TextViewCompat covers newer levels.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                @Suppress("DEPRECATION")
                this.setTextAppearance(context, com.soft24hours.encyclopedia.molecular.biology.free.offline.R.style.TextAppearance_AppCompat_Large)
            } else {
                TextViewCompat.setTextAppearance(this, com.soft24hours.encyclopedia.molecular.biology.free.offline.R.style.TextAppearance_AppCompat_Large)
            }
            // Set after the text appearance so that the app-wide font size overrides the size
            // coming from the appearance.
            textSize = StaticData.fontSize
        }
        rowViewLayout.addView(titleTextView)

        val previewImageView = ShapeableImageView(context).apply {
            id = R.id.imgPreview
            layoutParams = ConstraintLayout.LayoutParams(
                RowLayoutSizes.imagePreviewWidthTypeBaseRow,
                RowLayoutSizes.imagePreviewHeightTypeBaseRow
            ).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topToBottom = titleTextView.id
            }
            (layoutParams as? ViewGroup.MarginLayoutParams)?.let { marginParams ->
                marginParams.topMargin = (RowLayoutSizes.rowHeightTypeWatchLater - RowLayoutSizes.titleHeightTypeWatchLater - RowLayoutSizes.imagePreviewHeightTypeBaseRow) / 2
                marginParams.marginStart = 6.dpToPx()
                // Reassigning the params makes the view pick up the changed margins.
                layoutParams = marginParams
            }
            elevation = 10f
            scaleType = ImageView.ScaleType.CENTER_CROP
            shapeAppearanceModel = shapeAppearanceModel.toBuilder()
                .setAllCorners(CornerFamily.ROUNDED, 12.dpToPx().toFloat())
                .build()
        }
        rowViewLayout.addView(previewImageView)

        val definitionTextView = TextView(context).apply {
            id = R.id.textDefinition
            // The height is whatever the row has left under the title, so the definition fills the
            // rest of the row beside the image.
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                RowLayoutSizes.rowHeightTypeWatchLater - RowLayoutSizes.titleHeightTypeWatchLater
            ).apply {
                startToEnd = previewImageView.id
                topToBottom = titleTextView.id
                endToStart = R.id.imgRemoveFromWatchList
                marginStart = 10.dpToPx()
            }
            setSelectableBackground(context)
            isClickable = true
            // The definition is drawn at 80% of the app font size; for example, 20 sp becomes 16
            // sp.
            textSize = (StaticData.fontSize * 0.8).toFloat()
        }
        rowViewLayout.addView(definitionTextView)

        val removeFromWatchLater = ImageView(context).apply {
            id = R.id.imgRemoveFromWatchList
            layoutParams = ConstraintLayout.LayoutParams(
                RowLayoutSizes.favoriteImgWidthTypeBaseRow,
                RowLayoutSizes.favoriteImgHeightTypeBaseRow
            ).apply {
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
            isClickable = true
            setImageResource(android.R.drawable.ic_menu_delete)
        }
        rowViewLayout.addView(removeFromWatchLater)
        return rowViewLayout
    }

    /**
     * Needs a LinkInfoViewHolder, and any other holder type throws ClassCastException at the cast.
     * The cursor is passed to RepoItems.getLinkInfo to build this row's LinkInfo.
     */
    fun bindLinkInfo(context: Context, fullRequest: RequestManager, fullRequestSVG: com.bumptech.glide.RequestBuilder<PictureDrawable>, holder: RecyclerView.ViewHolder, cursor: InMemoryCursor) {
        val viewHolder = holder as LinkInfoViewHolder
        viewHolder.linkInfo = RepoItems.getLinkInfo(cursor)
        // Set on every bind because recycled holders keep whatever visibility they last had.
        viewHolder.previewImage.visibility = View.VISIBLE

        // Load image
        val imageURL = viewHolder.linkInfo?.mainImage.orEmpty()
        // A null LinkInfo or a null main image turns into an empty string and falls through to the
        // placeholder.
        if (!TextUtils.isEmpty(imageURL)) {
            // URLs containing "svg" go through the SVG request builder. All others go through the
            // plain RequestManager.
            if (imageURL.contains("svg")) {
                AssetReader.loadSvg(fullRequestSVG, imageURL).into(viewHolder.previewImage)
            } else {
                AssetReader.loadUrl(fullRequest, imageURL)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(viewHolder.previewImage)
            }
        } else {
            AssetReader.loadPlaceholder(fullRequest)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(viewHolder.previewImage)
        }

        // Parse Title
        val pattern = "x-data://(?:[a-z]{2}\\.)?dbpedia\\.org/resource/(.*)".toRegex(RegexOption.IGNORE_CASE)
        val matchResult = pattern.find(viewHolder.linkInfo!!.linkUrl)
        val title = if (matchResult == null) viewHolder.linkInfo!!.linkUrl.replace("x-data://", "") else matchResult.groups[1]?.value

        viewHolder.titleView.text = title ?: context.getString(R.string.unknown_name)
        // abstract is rendered as HTML, not as plain text.
        viewHolder.definitionView.text = Html.fromHtml(viewHolder.linkInfo!!.`abstract`)
    }
}
