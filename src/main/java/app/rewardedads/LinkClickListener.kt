/*
 * A single-method callback, so a Kotlin lambda can stand in for it.
 */
package app.rewardedads

/** Replaces a link's own click when set on HighlightLinkMovementMethod. */
fun interface LinkClickListener {
    fun onClick()
}
