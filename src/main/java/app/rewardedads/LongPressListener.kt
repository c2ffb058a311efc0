/*
 * A single-method callback that a lambda can implement. It takes no arguments and returns nothing.
 */
package app.rewardedads

/** Runs on a long press of a link when set on HighlightLinkMovementMethod. */
fun interface LongPressListener {
    fun onLongClick()
}
