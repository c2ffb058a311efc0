/*
 * Small wrappers: one reads an asset file into a string, and the rest hand a URL or null to Glide
 * and return the builder for the caller to configure.
 */
package app.dispatch2

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager

/**
 * Reads bundled assets as text, and starts the Glide loads the list rows use.
 */
object AssetReader {

    /** The asset's UTF-8 text, or null when it is missing or unreadable. */
    fun readAssetText(context: Context, name: String): String? = try {
        // use closes the reader whether the read succeeds or throws.
        context.assets.open(name).bufferedReader(Charsets.UTF_8).use { it.readText() }
    } catch (e: Exception) {
        null
    }

    /**
     * Same as readAssetText.
     */
    fun readAsset(context: Context, name: String): String? = readAssetText(context, name)

    fun loadImage(manager: RequestManager, url: String): RequestBuilder<Drawable> = manager.load(url)

    fun <T> loadImage(builder: RequestBuilder<T>, url: String): RequestBuilder<T> = builder.load(url)

    fun loadUrl(manager: RequestManager, url: String): RequestBuilder<Drawable> = manager.load(url)

    fun <T> loadSvg(builder: RequestBuilder<T>, url: String): RequestBuilder<T> = builder.load(url)

    /** A load of nothing, so Glide clears the view and shows no stale image. */
    fun loadEmpty(manager: RequestManager): RequestBuilder<Drawable> = manager.load(null as String?)

    /**
     * Same null load as loadEmpty.
     */
    fun loadPlaceholder(manager: RequestManager): RequestBuilder<Drawable> = manager.load(null as String?)
}
