/*
 * Passes drawer item long clicks to the slider's long-click listener without the interaction
 * argument, and returns false, unconsumed, when no listener is set.
 */
package app.drawer.listener

import android.view.View
import app.drawer.DrawerInteraction
import app.drawer.model.DrawerItem
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView

class DrawerItemLongClickListener(val slider: MaterialDrawerSliderView) : (View, DrawerInteraction, DrawerItem, Int) -> Boolean {
    override fun invoke(v: View, interaction: DrawerInteraction, item: DrawerItem, p: Int): Boolean {
        val listener = slider.onDrawerItemLongClickListener
        return listener?.invoke(v, item, p) ?: false
    }
}
