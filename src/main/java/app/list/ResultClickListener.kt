/*
 * Forwards a click on a result row to the callback by wrapping the bound result's id in IdType;
 * every view type does the same thing.
 */
package app.list

import android.view.View

class ResultClickListener(
    val clickItem: (IdType) -> Unit,
    val holder: ResultViewHolder,
    val viewType: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (viewType) {
            ResultViewHolder.VIEW_TYPE_RESULT -> clickItem(IdType(holder.result!!.id))
            else -> clickItem(IdType(holder.result!!.id))
        }
    }
}
