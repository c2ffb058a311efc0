/*
 * Builds a plain title row in code and binds it from an in-memory cursor row. createLayout gives
 * the title and star views the ids that TitleViewHolder looks up, so the view it returns is meant
 * for that holder. bindTitle reads the id, name and favourite flag from columns 0 to 2 of the
 * cursor's current row and wraps them in a Title. It then picks the star image from the flag and
 * shows the name through SearchQueryBuilder.toSpannedHtml.
 */
package app.list

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.data.models.Title
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import app.backup.InMemoryCursor
import app.dictionary.search.SearchQueryBuilder
import app.ui.layout.RowLayoutSizes
import app.ui.util.dpToPx
import app.ui.util.setSelectableBackground

object TitleItemHelper {
    fun createLayout(context: Context): LinearLayout {
        val rowViewLayout = LinearLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                RowLayoutSizes.rowHeightTypeBaseRow
            )
            orientation = LinearLayout.HORIZONTAL
        }

        // Title TextView
        val titleTextView = TextView(context).apply {
            id = R.id.textTitle
            // A width of 0 with weight 5 lets the title take all the width the star does not use,
            // since the star is the only other child and has no weight.
            layoutParams = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT,
                5f
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            }
            setSelectableBackground(context)
            gravity = Gravity.CENTER_VERTICAL
            setPadding(12.dpToPx(), 0, 6.dpToPx(), 0)
            textSize = StaticData.fontSize
        }
        rowViewLayout.addView(titleTextView)


        // Favorite ImageView
        val favoriteImageView = ImageView(context).apply {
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
            isClickable = true
        }
        rowViewLayout.addView(favoriteImageView)

        return rowViewLayout
    }

    /**
     * Needs a TitleViewHolder; any other holder type throws ClassCastException at the cast.
     */
    fun bindTitle(holder: RecyclerView.ViewHolder, cursor: InMemoryCursor) {
        val viewHolder = holder as TitleViewHolder
        val columns=cursor.current()
        val id = InMemoryCursor.getIntValue(0,columns)
        val name = InMemoryCursor.getStringValue(1,columns)
        // Ids in CursorItemAdapter.favoriteIds show as favourite whatever column 2 holds.
        val isFav = if(CursorItemAdapter.favoriteIds.contains(id)) 1 else InMemoryCursor.getIntValue(2,columns)
        // Only the id, name and favourite flag are known here, so the other Title fields are left
        // null.
        val title = Title(id, name, null, isFav, null, null)
        viewHolder.title=title
        // Any positive flag counts as a favourite: 1 shows the filled star, while 0 or a negative
        // value shows the empty one.
        if (viewHolder.title!!.isFavorite > 0) {
            viewHolder.starView.setImageResource(R.drawable.btn_star_big_on)
        } else {
            viewHolder.starView.setImageResource(R.drawable.btn_star_big_off)
        }
        viewHolder.titleView.text = SearchQueryBuilder.toSpannedHtml(viewHolder.title!!.name)
    }
}
