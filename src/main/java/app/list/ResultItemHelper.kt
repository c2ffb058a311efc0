/*
 * Builds a full-search result row in code and fills it from the current cursor row.
 * createResultLayout returns a ConstraintLayout with a title at the top left, a rounded preview
 * image under it, a definition text to the right of the image, and a star image at the right edge.
 * Both text views end at the star. bindResult casts the holder to ResultViewHolder and reads six
 * columns into a Title. It then loads the preview, sets the star, and fills the title and
 * definition. When the definition is empty, a restart notice or a premium link is shown instead.
 */
package app.list

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.backup.InMemoryCursor
import app.dispatch2.AssetReader
import app.ui.layout.RowLayoutSizes
import app.ui.util.dpToPx
import app.ui.util.setSelectableBackground
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.data.models.Title
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

object ResultItemHelper {
    fun createResultLayout(context: Context): ConstraintLayout {
        val conLayout = ConstraintLayout(context).apply {
            id = View.generateViewId()
            layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, RowLayoutSizes.rowHeightTypeFullsearch)
        }
        val txtView = TextView(context).apply {
            id = R.id.textTitle
            // A width of 0 with start and end constraints stretches the title between the parent's
            // start and the star. The star's id is referenced before the star is added, which
            // works because ConstraintLayout resolves constraint ids when it lays out the views.
            layoutParams = ConstraintLayout.LayoutParams(0, RowLayoutSizes.titleHeightTypeFullsearch).apply {
                marginStart = 10.dpToPx()
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToStart = R.id.imageViewTitleList
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            }
            setSelectableBackground(context)
            ellipsize = TextUtils.TruncateAt.END
            setSingleLine()
            // The setTextAppearance(Context, int) form is the only one available below API 23; the
            // single-argument form exists from API 23.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                setTextAppearance(context, R.style.TextAppearance_AppCompat_Large)
            } else {
                setTextAppearance(R.style.TextAppearance_AppCompat_Large)
            }
            // Set after the text appearance so that StaticData.fontSize overrides the style's
            // size.
            textSize = StaticData.fontSize
        }
        conLayout.addView(txtView)
        val imgView = ShapeableImageView(context).apply {
            id = R.id.imgPreview
            layoutParams = ConstraintLayout.LayoutParams(RowLayoutSizes.imagePreviewWidthTypeBaseRow, RowLayoutSizes.imagePreviewHeightTypeBaseRow).apply {
                topToBottom = txtView.id
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            }
            (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                val imageHeight = RowLayoutSizes.imagePreviewHeightTypeBaseRow
                val totalHeight = RowLayoutSizes.rowHeightTypeFullsearch - RowLayoutSizes.titleHeightTypeFullsearch
                // Centres the image vertically in the space under the title. For example, a row of
                // 100, a title of 40 and an image of 40 give a space of 60 and a margin of 10.
                topMargin = (totalHeight - imageHeight) / 2
                marginStart = 6.dpToPx()
                // Assigning the params back makes the view apply the changed margins.
                layoutParams = this
            }
            elevation = 10f
            scaleType = ImageView.ScaleType.CENTER_CROP
            shapeAppearanceModel = shapeAppearanceModel.toBuilder()
                .setAllCorners(CornerFamily.ROUNDED, 12.dpToPx().toFloat())
                .build()
        }
        conLayout.addView(imgView)
        val defView = TextView(context).apply {
            id = R.id.textDefinition
            layoutParams = ConstraintLayout.LayoutParams(
                0,
                RowLayoutSizes.rowHeightTypeFullsearch - RowLayoutSizes.titleHeightTypeFullsearch
            ).apply {
                marginStart = 10.dpToPx()
                startToEnd = imgView.id
                topToBottom = txtView.id
                endToStart = R.id.imageViewTitleList
            }
            setSelectableBackground(context)
            isClickable = true
            // The definition uses 80% of the title size; for example, a font size of 20 gives 16.
            textSize = (StaticData.fontSize * 0.8).toFloat()
        }
        conLayout.addView(defView)
        conLayout.addView(ImageView(context).apply {
            id = R.id.imageViewTitleList
            layoutParams = ConstraintLayout.LayoutParams(
                RowLayoutSizes.favoriteImgWidthTypeBaseRow,
                RowLayoutSizes.favoriteImgHeightTypeBaseRow
            ).apply {
                // Top and bottom constraints to the parent centre the star vertically in the row.
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
            isClickable = true
        })
        return conLayout
    }

    /**
     * Needs a ResultViewHolder and a cursor already on the wanted row. Column 0 is the id, 1 the
     * name, 2 the definition, 3 the favourite flag, and 4 and 5 are passed to Title as they are.
     */
    fun bindResult(context: Context, fullRequest: RequestManager, holder: RecyclerView.ViewHolder, cursor: InMemoryCursor) {
        (holder as ResultViewHolder).let { vh ->
            cursor.current().also { row ->
                vh.result = Title(
                    InMemoryCursor.getIntValue(0, row),
                    InMemoryCursor.getStringValue(1, row),
                    InMemoryCursor.getStringValue(2, row),
                    // Ids kept in the adapter's set are always shown as starred
                    if (CursorItemAdapter.favoriteIds.contains(
                            InMemoryCursor.getIntValue(0, row)
                        )
                    ) 1 else InMemoryCursor.getIntValue(3, row),
                    InMemoryCursor.getStringValue(4, row),
                    InMemoryCursor.getIntValue(5, row)
                )
            }
            vh.previewImage.visibility = View.VISIBLE
            // A null result or an empty preview URL takes the placeholder branch; a failed load
            // falls back to appbar_image.
            val assetName = vh.result?.getPreviewUrl() ?: ""
            if (!TextUtils.isEmpty(assetName)) {
                AssetReader.loadImage(fullRequest, assetName)
                    .error(R.drawable.appbar_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(vh.previewImage)
            } else {
                AssetReader.loadPlaceholder(fullRequest)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(vh.previewImage)
            }

            // Any favourite value above 0 shows the filled star, so ids in favoriteIds always show
            // as filled.
            vh.listImageView.setImageResource(
                if (vh.result!!.isFavorite > 0) R.drawable.btn_star_big_on else R.drawable.btn_star_big_off
            )
            vh.titleView.apply {
                text = Html.fromHtml(vh.result!!.name)
            }
            // A non-empty definition is shown as HTML, and the premium handling below is skipped.
            if (!TextUtils.isEmpty(vh.result!!.definition)) {
                vh.definitionView.text = Html.fromHtml(vh.result!!.definition)
            } else {
                with(vh) {
                    // When ads are disabled, the row shows the need_restart text and leaves the
                    // block before any link listeners are attached.
                    if(PreferencesHelper.isAdsDisabled(vh.itemView.context)) {
                      definitionView.text = Html.fromHtml(
                          io.sentry.hints.AppServices.context().resources.getString(R.string.need_restart)
                      )
                      return@with
                    }

                    // A click or a long press on the link opens the premium screen.
                    val movementMethod = definitionView.enableLinks()
                    movementMethod.clickListener = PremiumLinkListener(context)
                    movementMethod.longPressListener = PremiumLinkListener(context)
        // The premium text is set after the listeners are in place, so its link is tappable as
        // soon as it appears.
        definitionView.text = Html.fromHtml(
            io.sentry.hints.AppServices.context().resources.getString(R.string.fulltext_search_in_premium)
        )
                }
            }
        }
    }
}
