package app.list

import android.view.View
import com.sylerel.medical.app.data.models.CategoryInfo

class CategoryClickListener(private val holder: CategoryViewHolder,private val clickItem: (CategoryInfo) -> Unit, private  val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // Both branches behave the same, so type has no effect.
        when (type) {
            0 -> {
                // A click before bind, while holder.category is still null, is ignored and does not
                // throw.
                holder.category?.let { clickItem.invoke(it) }
            }

            else -> {
                holder.category?.let { clickItem.invoke(it) }
            }
        }
    }
}
