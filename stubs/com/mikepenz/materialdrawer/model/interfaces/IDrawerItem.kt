// Stand-in for com.mikepenz.materialdrawer.model.interfaces.IDrawerItem (MaterialDrawer library,
// not served by any registry here): the item type the slider lists. Only what the slider and the
// app use: an identifier, a selectable flag and the text a row shows (null for a divider).
package com.mikepenz.materialdrawer.model.interfaces

import android.content.Context

interface IDrawerItem {
    var identifier: Long
    var isSelectable: Boolean

    /** Text of the row, or null when the item is drawn as a divider line. */
    fun getLabel(context: Context): CharSequence? = null
}
