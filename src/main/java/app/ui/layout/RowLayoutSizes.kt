/*
 * Holds pixel sizes and list tuning values for row and grid layouts, computed from display
 * density, the user font size and whether the device is low-end. The init block runs initSizes
 * once when the object is first accessed, filling every not-null property; reading one before it
 * is set would throw. initSizes is public, so calling it again overwrites all values.
 */
package app.ui.layout

import app.ui.util.dpToPx
import com.sylerel.medical.app.data.models.StaticData
import kotlin.math.roundToInt
import kotlin.properties.Delegates

/**
 * Все размеры для RowLayout и GridViewLayout
 */
object RowLayoutSizes {

    fun initSizes() {
        // Heights grow only with font sizes above 15: with fontSize 18, coeff is 1.2, so a 54 dp
        // row at density 2 becomes 108 * 1.2 = 129.6, rounded to 130 px.
        val coeff = if (StaticData.fontSize > 15) {
            StaticData.fontSize / 15F
        } else
            1F
        // Low-end devices get taller base rows, larger previews, fewer preloaded items and a
        // smaller view cache than other devices.
        if (StaticData.isLowEndDevice) {
            preloadAheadItems = 8
            rowHeightTypeBaseRow = (80.dpToPx() * coeff).roundToInt()
            rowHeightTypeFullsearch = (100.dpToPx() * coeff).roundToInt()
            titleHeightTypeFullsearch = (30.dpToPx() * coeff).roundToInt()
            rowHeightTypeWatchLater = (100.dpToPx() * coeff).roundToInt()
            titleHeightTypeWatchLater = (30.dpToPx() * coeff).roundToInt()
            // Image sizes are not multiplied by coeff, so they stay the same as the font grows.
            imagePreviewWidthTypeBaseRow = 90.dpToPx()
            imagePreviewHeightTypeBaseRow = 70.dpToPx()
            favoriteImgWidthTypeBaseRow = 60.dpToPx()
            favoriteImgHeightTypeBaseRow = 60.dpToPx()
            itemViewCacheSize = 30
        } else {
            preloadAheadItems = 20
            rowHeightTypeBaseRow = (54.dpToPx() * coeff).roundToInt()
            rowHeightTypeFullsearch = (120.dpToPx() * coeff).roundToInt()
            titleHeightTypeFullsearch = (30.dpToPx() * coeff).roundToInt()
            rowHeightTypeWatchLater = (120.dpToPx() * coeff).roundToInt()
            titleHeightTypeWatchLater = (30.dpToPx() * coeff).roundToInt()
            imagePreviewWidthTypeBaseRow = 60.dpToPx()
            imagePreviewHeightTypeBaseRow = 45.dpToPx()
            favoriteImgWidthTypeBaseRow = 45.dpToPx()
            favoriteImgHeightTypeBaseRow = 45.dpToPx()
            itemViewCacheSize = 100
        }
        gridViewImageDiameter = 100.dpToPx()
        // The scaled title is rounded in dp before conversion: with coeff 1.2, 55 * 1.2 = 66 dp,
        // and the height below adds the 100 dp image, converting 166 dp at once.
        gridViewTitleHeight = (55 * coeff).roundToInt().dpToPx()
        gridViewWidth = 100.dpToPx()
        gridViewHeight = ((55 * coeff).roundToInt() + 100).dpToPx()
        gridViewFavoriteImageHeight = 50.dpToPx()
    }
    var preloadAheadItems by Delegates.notNull<Int>()
    var rowHeightTypeBaseRow by Delegates.notNull<Int>()
    var rowHeightTypeFullsearch by Delegates.notNull<Int>()
    var titleHeightTypeFullsearch by Delegates.notNull<Int>()
    var rowHeightTypeWatchLater by Delegates.notNull<Int>()
    var titleHeightTypeWatchLater by Delegates.notNull<Int>()
    var imagePreviewWidthTypeBaseRow by Delegates.notNull<Int>()
    var imagePreviewHeightTypeBaseRow by Delegates.notNull<Int>()
    var favoriteImgWidthTypeBaseRow by Delegates.notNull<Int>()
    var favoriteImgHeightTypeBaseRow by Delegates.notNull<Int>()

    var itemViewCacheSize by Delegates.notNull<Int>()

    /**
     * GridViewSizes
     */
    var gridViewWidth by Delegates.notNull<Int>()
    var gridViewHeight by Delegates.notNull<Int>()
    var gridViewImageDiameter by Delegates.notNull<Int>()
    var gridViewTitleHeight by Delegates.notNull<Int>()
    var gridViewFavoriteImageHeight by Delegates.notNull<Int>()

    // Sizes are computed once all delegates exist
    init {
        initSizes()
    }
}
