package app.drawer.listener

import android.os.Handler
import android.view.View
import app.drawer.DrawerInteraction
import app.drawer.model.DrawerItem
import app.drawer.model.IdentifiedDrawerItem
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView

/**
 * Default item click handler of a [MaterialDrawerSliderView].
 */
class DrawerItemClickListener(val slider: MaterialDrawerSliderView) : (View, DrawerInteraction, DrawerItem, Int) -> Boolean {
    override fun invoke(v: View, interaction: DrawerInteraction, item: DrawerItem, position: Int): Boolean {
        slider.g()

        //reset the sticky footer selection
        slider.currentStickyFooterSelection = -1

        slider.miniDrawer
        var consumed = false
        val listener = slider.onDrawerItemClickListener
        if (listener != null) {
            //handle the click event
            if (slider.delayDrawerClickEvent > 0) {
                // The delayed listener's result cannot be returned, so consumed stays false here
                // and slider.a() still runs for items without sub items.
                val h = Handler()
                h.postDelayed({ listener.invoke(v, item, position) }, slider.delayDrawerClickEvent.toLong())
            } else {
                consumed = listener.invoke(v, item, position)
            }
        }

        //items with sub items always consume the click, otherwise an unconsumed click is passed on to the slider
        val identifiableDrawerItem = item as IdentifiedDrawerItem
        if (identifiableDrawerItem.subItems.isNotEmpty()) {
            consumed = true
        } else if (!consumed) {
            slider.a()
        }

        return consumed
    }
}
