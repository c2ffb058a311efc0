/*
 * A Glide listener for the header image. A failed load hides the toolbar image, and a successful
 * one generates a Palette from the bitmap asynchronously for HeaderPaletteAdapter. Both callbacks
 * return false, so Glide still updates the target itself.
 */
package app.detail

import android.graphics.Bitmap
import android.view.View
import androidx.palette.graphics.Palette
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.firebase.sessions.HeaderPaletteAdapter
import app.core.AppLog

internal class DetailImageListener(private val activity: BaseDetailActivity) : RequestListener<Bitmap> {

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap>,
        isFirstResource: Boolean
    ): Boolean {
        activity.toolbarImage!!.visibility = View.GONE
        return false
    }

    override fun onResourceReady(
        resource: Bitmap,
        model: Any,
        target: Target<Bitmap>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        try {
            // Palette errors are logged and swallowed so they do not affect how the image is
            // shown.
            Palette.from(resource)
                .generate(HeaderPaletteAdapter(activity))
        } catch (e: Exception) {
            AppLog.logError("BaseDetailActivity_V2", e, DetailStrings.paletteGenerateError)
        }
        return false
    }
}
