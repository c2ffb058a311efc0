/*
 * Base of the drawer rows. New items start with identifier -1 and are not selectable until the
 * caller sets them.
 */
package app.dispatch

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem

/**
 * Drawer entry with an identifier. The identifier doubles as the list id the activity selects
 * (0, 1, 2, 100) or the action the drawer click runs.
 */
open class IdentifiedDrawerItem : IDrawerItem {
    override var identifier: Long = -1L
    override var isSelectable: Boolean = false
}
