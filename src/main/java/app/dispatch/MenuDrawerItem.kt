/*
 * Drawer row data; all three fields start empty until the caller fills them.
 */
package app.dispatch

import android.content.Context
import android.content.res.ColorStateList
import app.text.TextHolder

/**
 * A drawer row: a name, an icon resource and the icon tint.
 */
class MenuDrawerItem : IdentifiedDrawerItem() {
    var name: TextHolder? = null
    var iconRes: Int = 0
    var iconColor: ColorStateList? = null

    /**
     * A null name, or a null text from it, yields an empty label, never null.
     */
    override fun getLabel(context: Context): CharSequence? = name?.getText(context) ?: ""
}
