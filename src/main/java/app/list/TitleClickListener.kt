/*
 * Passes the bound title's id to the callback on every click; both type values behave the same,
 * and a holder with no title throws.
 */
package app.list

import android.view.View

class TitleClickListener(private val clickItem: (IdType) -> Unit,private val holder: FavoriteTitleViewHolder, private val type: Int) :


    View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                clickItem.invoke(IdType(holder.title!!.id));
            }

            else -> {
                clickItem.invoke(IdType(holder.title!!.id));
            }
        }
    }
}
