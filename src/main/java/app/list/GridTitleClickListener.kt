/*
 * Forwards a tap on a grid row's preview image or title to clickItem as an IdType of the bound
 * title's id, read at tap time.
 */
package app.list

import android.view.View

/**
 * Both view types report the same id, so viewType does not change the outcome.
 */
internal class GridTitleClickListener(
  private val clickItem: (IdType) -> Unit,
  private val holder: GridTitleViewHolder,
  private val viewType: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (viewType) {
            // The holder must be bound before any click, or the !! throws.
            0 -> clickItem(IdType(holder.title!!.id))
            else -> clickItem(IdType(holder.title!!.id))
        }
    }
}
