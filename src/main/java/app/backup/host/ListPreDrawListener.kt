/*
 * One-shot pre-draw hook: it removes itself first so later frames skip it, then picks the layout
 * from the adapter's grid flag.
 */
package app.backup.host

import android.view.ViewTreeObserver

/**
 * Runs once before the list draws the rows of a new load: puts the list in grid or linear layout
 * to match the adapter's grid flag the load set, then removes itself.
 */
class ListPreDrawListener(private val activity: BaseItemListActivity) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        activity.recyclerView?.viewTreeObserver?.removeOnPreDrawListener(this)
        if (activity.itemsAdapter?.isGridMode == true) {
            activity.switchToGridLayout()
        } else {
            activity.switchToLinearLayout()
        }
        // Returning true lets this frame draw; a null adapter counts as linear.
        return true
    }
}
