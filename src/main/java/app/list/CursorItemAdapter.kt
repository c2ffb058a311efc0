/*
 * Binds the rows of an in-memory cursor into a RecyclerView and gives Glide's list preloader the
 * same preview urls that the rows display. getItemViewType picks one row style from the cursor's
 * columns and two flags. onCreateViewHolder builds the matching views in code. onBindViewHolder
 * reads columns at the current position and loads images through AssetReader. getPreloadItems and
 * onBindViewHolder share one cursor, and each moves it to its own position before reading, so
 * neither depends on where the other left it. Title and grid rows show a favorite star that the
 * shared favoriteIds set can force on.
 */
package app.list

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.PictureDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.ListPreloader
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.util.ViewPreloadSizeProvider
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.sylerel.medical.app.data.databases.RepoItems
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.data.models.Title
import com.sylerel.medical.app.data.models.categoryAssetPath
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

import app.adapter.CursorRecyclerAdapter
import app.backup.InMemoryCursor
import com.sylerel.medical.app.data.models.CategoryInfo
import app.glide.loaders.SvgRequestListener
import app.mediation.StringUtils
import app.dictionary.search.SearchQueryBuilder
import app.ui.layout.RowLayoutSizes
import app.ui.util.dpToPx
import app.ui.util.setSelectableBackground
import app.dispatch2.AssetReader

import java.util.Collections

/**
 * RecyclerView adapter over an in-memory cursor that binds title, link and category rows
 * and supplies preview image urls for Glide preloading.
 */
class CursorItemAdapter(
    activity: Activity,
    private val preloadSizeProvider: ViewPreloadSizeProvider<String?>,
    private val clickItem: (IdType) -> Unit,
    private val clickCategory: (CategoryInfo) -> Unit
) : CursorRecyclerAdapter(activity, InMemoryCursor(null, null)), ListPreloader.PreloadModelProvider<String?> {
    /**
     * Glide manager tied to the activity's lifecycle, used for bitmap loads in both binding and
     * preloading.
     */
    private val glideManager: RequestManager
    /**
     * Decodes images as PictureDrawable with SvgRequestListener attached; it is built once and
     * shared by preload requests and link rows.
     */
    private val svgRequestBuilder: RequestBuilder<PictureDrawable>
    /**
     * Checked in getItemViewType after the ExternalUrl test, so a link cursor still wins over this
     * flag. Changing it affects only types asked for afterwards; holders already built keep the
     * type they were made with.
     */
    var isCategoryList: Boolean = false
    /**
     * Picks the grid style only when no earlier check in getItemViewType matched. For example, a
     * five-column title cursor with this set to true gives FAVORITE_LATEX_ITEM.
     */
    var isGridMode: Boolean = false

    init {
        this.glideManager = Glide.with(activity)
        svgRequestBuilder = Glide.with(activity)
            .`as`(PictureDrawable::class.java)
            .listener(SvgRequestListener())
    }

    /**
     * The result depends only on the cursor's columns and the two flags, never on position, so
     * every row of one cursor gets the same type. Checks run in order: ExternalUrl column,
     * category flag, more than five columns, grid flag, and otherwise plain title.
     */
    override fun getItemViewType(position: Int): Int {
        // rows that carry an "ExternalUrl" column are link entries
        if ((cursor.columnIndices["ExternalUrl"] ?: -1) >= 0) {
            return ItemType.LINK_INFO_ITEM.viewType
        } else if (isCategoryList) {
            return ItemType.CATEGORY_ITEM.viewType
        } else if (cursor.columnCount > 5) {
            // Six or more columns matches the six-column layout read for AD_ITEM in
            // getPreloadItems; a five-column cursor falls through to the grid or title check.
            return ItemType.AD_ITEM.viewType
        } else if (isGridMode) {
            return ItemType.FAVORITE_LATEX_ITEM.viewType
        } else return ItemType.TITLE_ITEM.viewType
    }

    /**
     * Glide's ListPreloader calls this for positions near the visible ones. It returns the single
     * url that row would display, so Glide can fetch it early.
     */
    override fun getPreloadItems(position: Int): MutableList<String?> {
        // Valid positions run from 0 to count minus 1; with a count of 5, position 5 throws.
        if (position < 0 || position >= cursor.count) {
            throw IllegalStateException(StringUtils.format("couldn't move cursor to position ", position).toString())
        }
        // Moves the same cursor that onBindViewHolder uses, so the row must be read right after
        // this move.
        cursor.moveToPosition(position)
        // The getIntValue and getStringValue calls below read from this row array by column index.
        val row: Array<Any?> = cursor.current()
        val viewType: Int = getItemViewType(position)
        val imageUrl: String? =
            when (ItemType.fromViewType(viewType)) {
                // Link and category rows get their image through RepoItems instead of reading
                // columns by index.
                ItemType.LINK_INFO_ITEM -> RepoItems.getLinkInfo(cursor).mainImage
                ItemType.CATEGORY_ITEM -> RepoItems.getCategoryInfo(cursor).categoryAssetPath()
                ItemType.TITLE_ITEM, ItemType.FAVORITE_LATEX_ITEM -> {
                    // Title and favorite rows share a five-column layout: id, name,
                    // favorite flag, image name and category id.
                    val id: Int = cursor.getIntValue(0, row)
                    val name: String = cursor.getStringValue(1, row)
                    val isFavorite: Int = cursor.getIntValue(2, row)
                    val imageName: String? = cursor.getStringValue(3, row)
                    val categoryId: Int = cursor.getIntValue(4, row)
                    Title(id, name, null, isFavorite, imageName, categoryId).getPreviewUrl()
                }


                // Result rows have a definition in column 2, which shifts the favorite flag, image
                // name and category id to columns 3, 4 and 5.
                ItemType.AD_ITEM -> {
                    val id: Int = cursor.getIntValue(0, row)
                    val name: String = cursor.getStringValue(1, row)
                    val definition: String? = cursor.getStringValue(2, row)
                    val isFavorite: Int = cursor.getIntValue(3, row)
                    val imageName: String? = cursor.getStringValue(4, row)
                    val categoryId: Int = cursor.getIntValue(5, row)
                    Title(id, name, definition, isFavorite, imageName, categoryId).getPreviewUrl()
                }


                // Three-column rows hold id, name and favorite flag only, so the Title gets null
                // for the image name and category id.
                ItemType.LATEX_ITEM -> {
                    val id: Int = cursor.getIntValue(0, row)
                    val name: String = cursor.getStringValue(1, row)
                    val isFavorite: Int = cursor.getIntValue(2, row)
                    Title(id, name, null, isFavorite, null, null).getPreviewUrl()
                }

                // Four columns: id, name, definition and favorite flag, with no image name or
                // category id.
                ItemType.TWITTER_AD -> {
                    val id: Int = cursor.getIntValue(0, row)
                    val name: String = cursor.getStringValue(1, row)
                    val definition: String? = cursor.getStringValue(2, row)
                    val isFavorite: Int = cursor.getIntValue(3, row)
                    Title(id, name, definition, isFavorite, null, null).getPreviewUrl()
                }
            }
        // A null or empty url gives an empty list, so Glide preloads nothing for that position.
        return if (TextUtils.isEmpty(imageUrl)) { Collections.emptyList() }
               else { Collections.singletonList(imageUrl) }
    }

    /**
     * Glide calls this for each url returned by getPreloadItems. Any url that contains svg
     * anywhere, such as a/b.svg, goes through the SVG builder; every other url goes through the
     * bitmap manager.
     */
    override fun getPreloadRequestBuilder(url: String): RequestBuilder<*> {
        if (url.contains("svg")) return AssetReader.loadSvg(svgRequestBuilder, url)
        else return AssetReader.loadImage(glideManager, url)
    }

    /**
     * Checks run before any read: the cursor must be valid, then the position must be in range,
     * and only then does the cursor move there.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (!isCursorValid) {
            throw IllegalStateException("this should only be called when the cursor is valid")
        }
        if (position < 0 || position >= cursor.count) {
            throw IllegalStateException(StringUtils.format("couldn't move cursor to position ", position).toString())
        }
        cursor.moveToPosition(position)

        // Same manager as glideManager under another name, passed on to the row helpers.
        val fullRequest: RequestManager = glideManager

        // This dispatches on the type the holder was created with, so the casts below depend on
        // onCreateViewHolder building FavoriteTitleViewHolder for TITLE_ITEM and GridTitleViewHolder
        // for FAVORITE_LATEX_ITEM.
        when (ItemType.fromViewType(holder.itemViewType)) {
            // Link rows also receive svgRequestBuilder, so their images can be SVG.
            ItemType.LINK_INFO_ITEM -> LinkInfoItemHelper.bindLinkInfo(
                context,
                fullRequest,
                svgRequestBuilder,
                holder,
                cursor
            )
            // ResultItemHelper binds result rows entirely from the cursor at this position.
            ItemType.AD_ITEM -> ResultItemHelper.bindResult(context, fullRequest, holder, cursor)
            ItemType.TITLE_ITEM -> {
                val titleHolder = holder as FavoriteTitleViewHolder
                val row: Array<Any?> = cursor.current()
                // Column reads match getPreloadItems (id, name, flag, image name, category id), so
                // the preloaded url is the same as the bound one.
                val id: Int = cursor.getIntValue(0, row)
                val name: String = cursor.getStringValue(1, row)
                // Ids in favoriteIds always bind 1 here. For example, id 42 in favoriteIds with 0 in
                // column 2 binds 1.
                val isFavorite = if (favoriteIds.contains(id)) 1 else cursor.getIntValue(2, row)

                val imageName: String? = cursor.getStringValue(3, row)
                val categoryId: Int = cursor.getIntValue(4, row)
                // The Title is kept on the holder, and the lines below read it back for the url,
                // the star and the name.
                titleHolder.title = Title(id, name, null, isFavorite, imageName, categoryId)
                val imageView: ImageView = titleHolder.previewImage
                imageView.setVisibility(View.VISIBLE)

                // A null preview url becomes an empty string, which sends it to the empty-load
                // branch below.
                val imageUrl = titleHolder.title?.getPreviewUrl() ?: ""

                if (!TextUtils.isEmpty(imageUrl)) {
                    // A failed load shows appbar_image. DiskCacheStrategy.ALL keeps both the
                    // source data and the decoded result in Glide's disk cache.
                    AssetReader.loadImage(fullRequest, imageUrl)
                        .error(R.drawable.appbar_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView)
                } else {
                    // Without a url, a request still goes into imageView through
                    // AssetReader.loadEmpty instead of leaving the view as it was.
                    AssetReader.loadEmpty(glideManager)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView)
                }

                var favImageId = 0
                // Any positive flag shows the filled star: 1 shows btn_star_big_on and 0 shows
                // btn_star_big_off.
                if (titleHolder.title?.isFavorite!! > 0)  {
                    favImageId = R.drawable.btn_star_big_on
                } else {
                    favImageId = R.drawable.btn_star_big_off
                }
                titleHolder.starView.setImageResource(favImageId)

                val titleName = titleHolder.title!!.name
                // The name passes through SearchQueryBuilder.toSpannedHtml, and the view gets the
                // returned text instead of the raw name.
                val html = SearchQueryBuilder.toSpannedHtml(titleName)
                titleHolder.titleView.text = html

            }

            // These two row types go to their helpers with the cursor already at this position.
            ItemType.TWITTER_AD -> TitleDefinitionItemHelper.bindTitle(context, holder, cursor)

            ItemType.LATEX_ITEM -> TitleItemHelper.bindTitle(holder, cursor)
            // Category rows load their images with the same Glide manager.
            ItemType.CATEGORY_ITEM -> CategoryItemHelper.bindCategory(fullRequest, holder, cursor)
            // Same reads and image logic as TITLE_ITEM, but the star goes into listImage and the
            // name into titleText of the grid holder.
            ItemType.FAVORITE_LATEX_ITEM -> {
                val gridHolder = holder as GridTitleViewHolder
                val row: Array<Any?> = cursor.current()
                val id: Int = cursor.getIntValue(0, row)
                val name: String = cursor.getStringValue(1, row)
                // This uses the same favoriteIds override as TITLE_ITEM, so both row styles show the
                // same value for an id.
                val isFavorite = if (favoriteIds.contains(id)) 1 else cursor.getIntValue(2, row)

                val imageName: String? = cursor.getStringValue(3, row)
                val categoryId: Int = cursor.getIntValue(4, row)
                gridHolder.title = Title(id, name, null, isFavorite, imageName, categoryId)
                val imageView: ImageView = gridHolder.previewImage
                imageView.setVisibility(View.VISIBLE)

                val imageUrl = gridHolder.title?.getPreviewUrl() ?: ""

                if (!TextUtils.isEmpty(imageUrl)) {
                    AssetReader.loadImage(fullRequest, imageUrl)
                        .error(R.drawable.appbar_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView)
                } else {
                    AssetReader.loadEmpty(glideManager)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView)
                }

                var favImageId = 0
                if (gridHolder.title?.isFavorite!! > 0)  {
                    favImageId = R.drawable.btn_star_big_on
                } else {
                    favImageId = R.drawable.btn_star_big_off
                }
                gridHolder.listImage.setImageResource(favImageId)

                val titleName = gridHolder.title!!.name
                val html = SearchQueryBuilder.toSpannedHtml(titleName)
                gridHolder.titleText.text = html
            }
        }
    }

    /**
     * Builds each row's views in code. The holder class chosen here is what the casts in
     * onBindViewHolder rely on.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (ItemType.fromViewType(viewType)) {
            ItemType.LINK_INFO_ITEM -> {
                val context = parent.context
                val layout = LinkInfoItemHelper.createLayout(context)
                LinkInfoViewHolder(layout, preloadSizeProvider, clickItem)
            }

            ItemType.CATEGORY_ITEM -> {
                val context = parent.context
                val layout = CategoryItemHelper.createCategoryLayout(context)
                CategoryViewHolder(layout, preloadSizeProvider, clickCategory)
            }

            // A horizontal row of three children, added in this order: preview image, title text,
            // star.
            ItemType.TITLE_ITEM -> {
                val ctx = parent.context
                val layout = LinearLayout(ctx).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        RowLayoutSizes.rowHeightTypeBaseRow
                    )
                    orientation = LinearLayout.HORIZONTAL
                }

                // Preview Image
                val previewImage = ShapeableImageView(ctx).apply {
                    // These three ids are the same ones that the grid layout below uses.
                    id = R.id.imgPreview
                    layoutParams = LinearLayout.LayoutParams(
                        RowLayoutSizes.imagePreviewWidthTypeBaseRow,
                        RowLayoutSizes.imagePreviewHeightTypeBaseRow
                    ).apply {
                        gravity = Gravity.CENTER_VERTICAL
                    }
                    setPadding(
                        4.dpToPx(),
                        4.dpToPx(),
                        4.dpToPx(),
                        4.dpToPx()
                    )
                    elevation = 10f
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    // Rounds all four corners of the preview by 10dp and keeps the rest of the
                    // current shape model.
                    shapeAppearanceModel = shapeAppearanceModel
                        .toBuilder()
                        .setAllCorners(CornerFamily.ROUNDED, 10.dpToPx().toFloat())
                        .build()
                }
                layout.addView(previewImage)

                // Title TextView
                val titleTextView = TextView(ctx).apply {
                    id = R.id.textTitle
                    // Zero width with a weight gives the title all the width left after the
                    // fixed-size image and star, since it is the row's only weighted child.
                    layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 5f)
                        .apply { gravity = Gravity.CENTER_VERTICAL }
                    setSelectableBackground(ctx)
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(6.dpToPx(), 0, 6.dpToPx(), 0)
                    // TextView textSize is in sp, so StaticData.fontSize is taken as sp.
                    textSize = StaticData.fontSize
                }
                layout.addView(titleTextView)

                // FavoriteTitle Image
                val favoriteTitleImage = ImageView(ctx).apply {
                    id = R.id.imageViewTitleList
                    layoutParams = LinearLayout.LayoutParams(
                        RowLayoutSizes.favoriteImgWidthTypeBaseRow,
                        RowLayoutSizes.favoriteImgHeightTypeBaseRow
                    ).apply {
                        marginStart = 5.dpToPx()
                        marginEnd = 3.dpToPx()
                        gravity = Gravity.CENTER_VERTICAL
                    }
                    setBackgroundColor(Color.TRANSPARENT)
                    // Clickable, so the star takes touches itself instead of passing them to the
                    // row.
                    isClickable = true
                }
                layout.addView(favoriteTitleImage)

                FavoriteTitleViewHolder(layout, preloadSizeProvider, clickItem)
            }


            ItemType.TWITTER_AD -> {
                val context = parent.context
                val layout = TitleDefinitionItemHelper.createTitleLayout(context)
                TitleDefinitionViewHolder(layout, clickItem)
            }


            ItemType.LATEX_ITEM -> {
                val context = parent.context
                val layout = TitleItemHelper.createLayout(context)
                TitleViewHolder(layout, clickItem)
            }


            // The grid cell stacks its children in a FrameLayout: image at top center, star at top
            // end, title at the bottom.
            ItemType.FAVORITE_LATEX_ITEM -> {
                val context = parent.context
                val rowParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    RowLayoutSizes.gridViewHeight
                )

                // Create the main FrameLayout
                val title = FrameLayout(context).apply {
                    setLayoutParams(rowParams)
                    setPadding(0, 10.dpToPx(), 0, 0)
                }

                // Image view
                val previewImage = ShapeableImageView(context).apply {
                    id = R.id.imgPreview
                    layoutParams = FrameLayout.LayoutParams(
                        RowLayoutSizes.gridViewImageDiameter,
                        RowLayoutSizes.gridViewImageDiameter
                    ).apply {
                        // LayoutParams has no setPadding, so this call resolves to the image view
                        // and gives it 10dp of top padding.
                        setPadding(0, 10.dpToPx(), 0, 0)
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                    elevation = 10f
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    shapeAppearanceModel = shapeAppearanceModel
                        .toBuilder()
                        .setAllCorners(CornerFamily.ROUNDED, (RowLayoutSizes.gridViewImageDiameter / 2).toFloat())
                        .build()
                }
                title.addView(previewImage)

                // Favorite mark
                val favoriteMark = ImageView(context).apply {
                    id = R.id.imageViewTitleList
                    layoutParams = FrameLayout.LayoutParams(
                        RowLayoutSizes.gridViewFavoriteImageHeight,
                        RowLayoutSizes.gridViewFavoriteImageHeight
                    ).apply { gravity = Gravity.TOP or Gravity.END }
                    // Elevation 40 puts the star above the image at 10, so the star draws on top
                    // where they overlap.
                    elevation = 40f
                    setBackgroundColor(Color.TRANSPARENT)
                    isClickable = true
                }
                title.addView(favoriteMark)

                // Title text
                val textTitle = TextView(context).apply {
                    id = R.id.textTitle
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        RowLayoutSizes.gridViewTitleHeight
                    ).apply {
                        gravity = Gravity.BOTTOM
                        // As with the image, this setPadding applies to the text view and gives it
                        // 15dp of top padding.
                        setPadding(0, 15.dpToPx(), 0, 0)
                    }
                    gravity = Gravity.CENTER_HORIZONTAL
                    setSelectableBackground(context)
                    textSize = StaticData.fontSize
                }
                title.addView(textTitle)

                // This branch returns directly, unlike the others; the holder returned is the same
                // as if it were the value of the when.
                return GridTitleViewHolder(title, preloadSizeProvider, clickItem)
            }

            ItemType.AD_ITEM -> {
                val context = parent.context
                val layout = ResultItemHelper.createResultLayout(context)
                ResultViewHolder(layout, preloadSizeProvider, clickItem)
            }

        }
    }

    /**
     * favoriteIds is static, so it is shared by every adapter instance and lasts as long as the class
     * is loaded.
     */
    companion object {
        // Ids whose flag column is bound as 1 regardless of the cursor value.
        @JvmField val favoriteIds: HashSet<Int> = HashSet<Int>()
    }
}
