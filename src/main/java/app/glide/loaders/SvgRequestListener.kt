/*
 * Glide listener for PictureDrawable loads. It gives the ImageView a software layer when a picture
 * arrives and removes the layer when a load fails. Both callbacks return false, so Glide still
 * applies its default handling.
 */
package app.glide.loaders

import android.graphics.drawable.PictureDrawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target

class SvgRequestListener : RequestListener<PictureDrawable> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<PictureDrawable?>, isFirstResource: Boolean): Boolean {
        @Suppress("UNCHECKED_CAST")
        (target as ImageViewTarget<PictureDrawable?>).view.setLayerType(View.LAYER_TYPE_NONE, null)
        return false
    }

    override fun onResourceReady(resource: PictureDrawable, model: Any, target: Target<PictureDrawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        (target as? ImageViewTarget<PictureDrawable>)?.view?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        return false
    }
}
