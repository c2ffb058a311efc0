/*
 * Forwards an item to the wrapped handler after casting it by kind: 0 to IdType, 1 to
 * CategoryInfo, and any other kind to View. An item of the wrong type fails the cast.
 */
package app.backup.host

import android.view.View
import app.list.IdType
import com.sylerel.medical.app.data.models.CategoryInfo

internal class ForwardingClickHandler(
    private val kind: Int,
    internal val handler: Function1<Any?, Unit>,
) : Function1<Any?, Unit> {

    override fun invoke(item: Any?) {
        when (kind) {
            0 -> handler.invoke(item as IdType)
            1 -> handler.invoke(item as CategoryInfo)
            else -> handler.invoke(item as View)
        }
    }
}
