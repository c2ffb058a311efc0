/*
 * Forwards a tap on a link row to clickItem as IdType(null, linkInfo); both modes make the same
 * call.
 */
package app.list

import android.view.View

class LinkInfoClickListener(val clickItem: (IdType) -> Unit, val holder: LinkInfoViewHolder, val mode: Int) : View.OnClickListener {
    /**
     * holder.linkInfo is read at tap time, so a rebound holder reports its current item.
     */
    override fun onClick(view: View) {
        when (mode) {
            0->clickItem.invoke(IdType(null, holder.linkInfo))
            else->clickItem.invoke(IdType(null, holder.linkInfo))
        }
    }
}
