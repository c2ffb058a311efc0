package app.list

import android.view.View

/**
 * Both view types report the same id, so viewType does not change the outcome.
 */
internal class TitleClickListener2(
    private val clickItem: (IdType) -> Unit,
    private val holder: TitleViewHolder2,
    private val viewType: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (viewType) {
            // The holder must be bound before any click, or the !! throws.
            TitleViewHolder2.VIEW_TYPE_TITLE -> clickItem(IdType(holder.title!!.id))
            else -> clickItem(IdType(holder.title!!.id))
        }
    }
}
