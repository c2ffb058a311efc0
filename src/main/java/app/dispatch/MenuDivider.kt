package app.dispatch

/**
 * A divider line between drawer rows. It has no label.
 */
class MenuDivider : IdentifiedDrawerItem()
