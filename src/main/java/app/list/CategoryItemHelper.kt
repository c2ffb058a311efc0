/*
 * Builds a category grid cell in code and fills it from the current row of an in-memory cursor.
 * createCategoryLayout returns a FrameLayout that holds a round preview image with id imgPreview
 * and a title text view with id textTitle at the bottom. bindCategory casts the holder to
 * CategoryViewHolder, reads column 0 as the id and column 1 as the name from the current row, and
 * loads the image and title into that holder. The cursor must already be on the wanted row before
 * bindCategory is called.
 */
package app.list

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.backup.InMemoryCursor
import app.dictionary.search.SearchQueryBuilder
import app.dispatch2.AssetReader
import app.ui.layout.RowLayoutSizes
import app.ui.util.dpToPx
import app.ui.util.setSelectableBackground
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.sylerel.medical.app.data.models.CategoryInfo
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.data.models.categoryAssetPath
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

object CategoryItemHelper {
    fun createCategoryLayout(context: Context): FrameLayout {
        val parent = FrameLayout(context).apply {
            // The cell fills the parent's width and takes its height from
            // RowLayoutSizes.gridViewHeight; the 10dp top padding applies to the whole cell.
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, RowLayoutSizes.gridViewHeight)
            setPadding(0, 10.dpToPx(), 0, 0)
        }
        val imgView = ShapeableImageView(context).apply {
            id = R.id.imgPreview
            layoutParams = FrameLayout.LayoutParams(
                RowLayoutSizes.gridViewImageDiameter,
                RowLayoutSizes.gridViewImageDiameter
            ).apply {
                // LayoutParams has no setPadding, so this call goes to the enclosing image view
                // and pads the image itself.
                setPadding(0, 10.dpToPx(), 0, 0)
                gravity = Gravity.CENTER_HORIZONTAL
            }
            elevation = 10f
            scaleType = ImageView.ScaleType.CENTER_CROP
            // A corner radius of half the diameter turns the square view into a circle; for
            // example, a diameter of 80px gives a radius of 40px.
            shapeAppearanceModel = shapeAppearanceModel.toBuilder()
                .setAllCorners(CornerFamily.ROUNDED, RowLayoutSizes.gridViewImageDiameter.div(2).toFloat())
                .build()
        }
        parent.addView(imgView)
        val txtView = TextView(context).apply {
            id = R.id.textTitle
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, RowLayoutSizes.gridViewTitleHeight).apply {
                gravity = Gravity.BOTTOM
                // As with the image, this setPadding goes to the enclosing text view, which pushes
                // the title text 15dp down inside its bottom-aligned box.
                setPadding(0, 15.dpToPx(), 0, 0)
            }
            gravity = Gravity.CENTER_HORIZONTAL
            setSelectableBackground(context)
            textSize = StaticData.fontSize
        }
        parent.addView(txtView)
        return parent
    }

    /**
     * Works only with a CategoryViewHolder; any other holder type makes the cast throw. Reads the
     * cursor's current row without moving the cursor.
     */
    fun bindCategory(fullRequest: RequestManager, holder: RecyclerView.ViewHolder, cursor: InMemoryCursor) {
        val vh = holder as CategoryViewHolder
        val row = cursor.current()
        vh.category = CategoryInfo(
            InMemoryCursor.getIntValue(0, row),
            InMemoryCursor.getStringValue(1, row)
        )

        // Show image
        vh.previewImage.visibility = View.VISIBLE
        // A null category or a null asset path both give an empty name, and an empty name takes
        // the placeholder branch.
        val assetName = vh.category?.categoryAssetPath() ?: ""
        if (!TextUtils.isEmpty(assetName)) {
            // If loading the asset fails, appbar_image is shown in its place.
            AssetReader.loadImage(fullRequest, assetName)
                .error(R.drawable.appbar_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(vh.previewImage)
        } else {
            AssetReader.loadPlaceholder(fullRequest)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(vh.previewImage)
        }

        // Set text title
        vh.titleView.apply {
            // The category was assigned just above, so the not-null assertion holds here; the name
            // is rendered as spanned HTML.
            text = SearchQueryBuilder.toSpannedHtml(vh.category!!.name)
        }
    }
}
