/*
 * Builds title rows in code and fills them from cursor rows. createTitleLayout makes a
 * RelativeLayout with two stacked text views and a star image, and tags them with the ids that
 * TitleDefinitionViewHolder looks up. bindTitle reads one cursor row into a Title and stores it on
 * the holder. It then sets the star, the HTML title, and either the definition or a fallback text.
 * Font sizes are set only when the row is built, so a recycled row keeps the size read at its
 * creation.
 */
package app.list

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.backup.InMemoryCursor
import app.ui.layout.RowLayoutSizes
import app.ui.util.dpToPx
import app.ui.util.setSelectableBackground
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.data.models.Title
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

/**
 * Builds and binds title rows: a title on top, a definition below, and a star at the end.
 */
object TitleDefinitionItemHelper {
    fun createTitleLayout(context: Context): RelativeLayout {
        val relLayout = RelativeLayout(context).apply {
            // The title height plus the definition height always equals this row height.
            layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, RowLayoutSizes.rowHeightTypeFullsearch)
            // Only the start edge is padded, so the star can sit flush against the row's end.
            setPadding(7.dpToPx(), 0, 0, 0)
        }
        val txtView = TextView(context).apply {
            // These ids are what TitleDefinitionViewHolder finds with findViewById, and what the
            // ALIGN_END rule below refers to.
            id = R.id.textTitle
            // The ALIGN_END rule names the star, which is added later. RelativeLayout resolves
            // sibling rules by id at layout time, so the add order does not affect the rule.
            layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, RowLayoutSizes.titleHeightTypeFullsearch).apply {
                // The title stretches to the star's end edge. The right padding set below keeps
                // its text clear of the star.
                addRule(RelativeLayout.ALIGN_END, R.id.imageViewTitleList)
                // The title is pinned to the top and the definition to the bottom, so the two
                // split the row between them without overlapping.
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
            }
            setSelectableBackground(context)
            gravity = Gravity.CENTER_VERTICAL
            // The right padding is the star width plus 10dp. For example, a 48px star at density 2
            // gives 48 + 20 = 68px.
            setPadding(15.dpToPx(), 0, RowLayoutSizes.favoriteImgWidthTypeBaseRow + 10.dpToPx(), 0)
            // A plain float sets the size in sp, the unit that TextView.setTextSize(float) uses.
            textSize = StaticData.fontSize.toFloat()
        }
        relLayout.addView(txtView)
        val defView = TextView(context).apply {
            id = R.id.textDefinition
            // The definition takes the rest of the row below the title. For example, a 200px row
            // with an 80px title leaves 120px.
            layoutParams = RelativeLayout.LayoutParams(
                MATCH_PARENT,
                RowLayoutSizes.rowHeightTypeFullsearch - RowLayoutSizes.titleHeightTypeFullsearch
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }
            setSelectableBackground(context)
            // 65dp of right padding keeps the definition text out from under the star.
            setPadding(15.dpToPx(), 0, 65.dpToPx(), 0)
            // Definitions use 80% of the base font size, so a size of 20 becomes 16.
            textSize = (StaticData.fontSize * 0.8).toFloat()
        }
        relLayout.addView(defView)
        val imgView = ImageView(context).apply {
            id = R.id.imageViewTitleList
            layoutParams = RelativeLayout.LayoutParams(
                RowLayoutSizes.favoriteImgWidthTypeBaseRow,
                RowLayoutSizes.favoriteImgHeightTypeBaseRow
            ).apply {
                addRule(RelativeLayout.ALIGN_PARENT_END)
                // The star is centered on the whole row's height, not on either text view.
                addRule(RelativeLayout.CENTER_VERTICAL)
            }
        }
        // The star is added last, so it draws above the text views it overlaps.
        relLayout.addView(imgView)
        return relLayout
    }

    /**
     * The holder must be a TitleDefinitionViewHolder. Columns are read as 0 id, 1 name, 2 definition and 3
     * favorite flag.
     */
    fun bindTitle(context: Context, holder: RecyclerView.ViewHolder, cursor: InMemoryCursor) {
        // A holder of any other type throws ClassCastException here.
        val vh = holder as TitleDefinitionViewHolder
        // The cursor must already point at the wanted row, because only the current row is read.
        val row = cursor.current()
        // Only the id, name, definition and favorite flag are filled. The last two Title fields
        // stay null.
        vh.title = Title(
            InMemoryCursor.getIntValue(0, row),
            InMemoryCursor.getStringValue(1, row),
            InMemoryCursor.getStringValue(2, row),
            // Ids kept in the adapter's set are always shown as starred
            if (CursorItemAdapter.favoriteIds.contains(InMemoryCursor.getIntValue(0, row)))
                1 else InMemoryCursor.getIntValue(3, row),
            null,
            null
        )
        // Any flag above 0 shows the star as on. The star is reset on every bind, so a recycled
        // row never keeps a stale star.
        vh.imageView.setImageResource(
            if (vh.title!!.isFavorite > 0) R.drawable.btn_star_big_on else R.drawable.btn_star_big_off
        )
        vh.titleView.apply {
            // The name is parsed as HTML, so tags in it render as styling rather than as literal
            // text.
            text = Html.fromHtml(vh.title!!.name)
        }
        // With an empty definition, the row shows either a restart note or the premium prompt,
        // depending on the ads setting.
        if (!TextUtils.isEmpty(vh.title!!.definition)) {
            // The definition goes through the same HTML parsing as the name.
            vh.definitionView.text = Html.fromHtml(vh.title!!.definition)
        } else {
            with(vh) {
                if(PreferencesHelper.isAdsDisabled(itemView.context)) {
                  definitionView.text = Html.fromHtml(
                      io.sentry.hints.AppServices.context().resources.getString(R.string.need_restart)
                  )
                  // Leaves the with block before the premium prompt and its link handlers are set.
                  return@with
                }

                // A click or a long press on the link opens the premium screen.
                val movementMethod = definitionView.enableLinks()
                // Click and long press each get their own PremiumLinkListener instance built from
                // the same context.
                movementMethod.clickListener = PremiumLinkListener(context)
                movementMethod.longPressListener = PremiumLinkListener(context)
        definitionView.text = Html.fromHtml(
            io.sentry.hints.AppServices.context().resources.getString(R.string.fulltext_search_in_premium)
        )
            }
        }
    }
}
