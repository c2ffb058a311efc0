/*
 * Adds Glide components: EncryptedFileLoaderFactory for asset strings, plus decoding and drawing
 * for SVG. The companion's register applies them to the app's Glide instance by hand.
 */
package app.glide.loaders

import android.content.Context
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.module.AppGlideModule
import com.caverock.androidsvg.SVG
import java.io.InputStream

/**
 * Registers the XOR-encoded asset loader ("file:///android_asset/m/..." strings) and the SVG
 * decoder. The build has no Glide annotation processor, so no generated module picks this up;
 * [register] is called once at app start instead.
 */
class EncryptedGlideModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // prepend lets the String loader try before Glide's built-in ones. The decoder turns
        // streams into SVG, and the transcoder turns SVG into PictureDrawable.
        registry.prepend(String::class.java, InputStream::class.java, EncryptedFileLoaderFactory())
            .register(SVG::class.java, PictureDrawable::class.java, SvgDrawableTranscoder())
            .append(InputStream::class.java, SVG::class.java, SvgDecoder())
    }

    override fun isManifestParsingEnabled(): Boolean = false

    companion object {
        @JvmStatic
        fun register(context: Context) {
            val glide = Glide.get(context)
            // Each call adds the components to the registry again, hence the once-only call.
            EncryptedGlideModule().registerComponents(context, glide, glide.registry)
        }
    }
}
