/*
 * Picks one swatch from a palette generated off the main flow and recolours the detail header with
 * it. The swatch's colour goes to the image, the scrim and the status bar, and the title takes its
 * title text colour.
 */
package com.google.firebase.sessions

import androidx.palette.graphics.Palette
import app.core.Logger
import app.detail.BaseDetailActivity
import app.detail.DetailStrings

/** The app's half of ListenerAdapter (kind 4, left out of the build): the article header's colours. */
public class HeaderPaletteAdapter(@JvmField val target: Any) : Palette.PaletteAsyncListener {
    public override fun onGenerated(palette: Palette?) {
        // This cast sits outside the try, so a target of the wrong type is not logged and the
        // exception propagates.
        val activity = target as BaseDetailActivity
        try {
            // A null palette throws here and is logged by the catch instead of crashing.
            var swatch = palette!!.vibrantSwatch
            // Falls back to the first swatch when there is no vibrant one. With no swatches, the
            // colours stay unchanged.
            if (swatch == null && palette.swatches.size > 0) {
                swatch = palette.swatches[0]
            }
            if (swatch != null) {
                val color = swatch.rgb
                // Null-safe calls skip header views the activity lacks, while the status bar
                // colour is always set once a swatch exists.
                activity.toolbarImage?.setBackgroundColor(color)
                activity.toolbarTitle?.setTextColor(swatch.titleTextColor)
                activity.collapsingToolbar?.setContentScrimColor(color)
                activity.window.statusBarColor = color
            }
        } catch (e: Exception) {
            Logger.logError("BaseDetailActivity_V2", e, DetailStrings.paletteSwatchError)
        }
    }
}
