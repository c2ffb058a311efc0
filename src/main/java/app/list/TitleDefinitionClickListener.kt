/*
 * Turns a click on a title or definition view into a clickItem call with the id of the Title bound
 * to the holder. The id is read when the click happens, not when the listener is made.
 */
package app.list

import android.view.View

/**
 * Both view types report the same id, so viewType does not change the outcome.
 */
internal class TitleDefinitionClickListener(
    private val clickItem: (IdType) -> Unit,
    private val holder: TitleDefinitionViewHolder,
    private val viewType: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (viewType) {
            // The holder must be bound before any click, or the !! throws.
            TitleDefinitionViewHolder.VIEW_TYPE_TITLE -> clickItem(IdType(holder.title!!.id))
            else -> clickItem(IdType(holder.title!!.id))
        }
    }
}
