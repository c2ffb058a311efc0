/*
 * Intercepts a detail page's WebView traffic: it shows the owning fragment's content when a real
 * page finishes, serves encrypted asset URLs from EncryptedFileContainer, and fetches .jpg, .jpeg,
 * .png and .webp URLs through Glide, re-encoding them with the owner's bitmapToStream. Other
 * requests take WebViewClient's default path. Link taps are decoded, tracked and posted as
 * PreviewLinkEvent.
 */
package app.detail

import android.graphics.Bitmap
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.events.AppUtils
import app.events.PreviewLinkEvent
import app.reporting.ErrorReporter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sylerel.medical.app.data.models.EncryptedFileContainer
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import java.net.URLDecoder
import java.util.Locale
import java.util.concurrent.ExecutionException

/**
 * Handles page finished visibility, resource interception for encrypted asset files and images,
 * and URL override for intra-app link navigation.
 */
class ImageInterceptWebViewClient(
    private val owner: DetailFragment
) : WebViewClient() {

    /**
     * An about:blank load does not make the content visible; only other finished URLs do.
     */
    override fun onPageFinished(view: WebView, url: String) {
        if (url != "about:blank") {
            owner.setContentVisible(true)
        }
    }

    override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
        // Encrypted asset files are served through EncryptedFileContainer
        if (url.startsWith("file:///android_asset/m")) {
            val encryptedFileContainer = EncryptedFileContainer(url)
            return try {
                // If getMimeType or openStream throws, the error is reported and the null result
                // falls through the elvis to the default handler.
                WebResourceResponse(encryptedFileContainer.getMimeType(), "UTF-8", encryptedFileContainer.openStream())
            } catch (th: Throwable) {
                ErrorReporter.reportError("shouldInterceptRequest(url=$url)", th)
                null
            } ?: super.shouldInterceptRequest(view, url)
        }
        return try {
            // Extension checks are case-insensitive: "PHOTO.JPG" lowercases to "photo.jpg" and
            // takes the JPEG branch.
            if (url.lowercase(Locale.ROOT).endsWith(".jpg") || url.lowercase(Locale.ROOT).endsWith(".jpeg")) {
                // submit().get() blocks the calling thread until Glide has loaded the whole
                // bitmap, caching with every disk strategy, before it is re-encoded as JPEG.
                return WebResourceResponse(
                    "image/jpg",
                    "UTF-8",
                    owner.bitmapToStream(Glide.with(
                            owner.webView
                        ).asBitmap().diskCacheStrategy(
                            DiskCacheStrategy.ALL
                        ).load(url)
                        .submit().get(), Bitmap.CompressFormat.JPEG)
                )
            }
            // PNG and WebP follow the same load-and-re-encode path, each keeping its own format in
            // the response.
            if (url.lowercase(Locale.ROOT).endsWith(".png")) {
                WebResourceResponse(
                    "image/png",
                    "UTF-8",
                    owner.bitmapToStream(Glide.with(
                            owner.webView
                        ).asBitmap().diskCacheStrategy(
                            DiskCacheStrategy.ALL
                        ).load(url)
                        .submit().get(), Bitmap.CompressFormat.PNG)
                )
            } else if (url.lowercase(Locale.ROOT).endsWith(".webp")) {
                WebResourceResponse(
                    "image/webp",
                    "UTF-8",
                    owner.bitmapToStream(Glide.with(
                            owner.webView
                        ).asBitmap().diskCacheStrategy(
                            DiskCacheStrategy.ALL
                        ).load(url)
                        .submit().get(), Bitmap.CompressFormat.WEBP)
                )
            } else {
                super.shouldInterceptRequest(view, url)
            }
        } catch (e: ExecutionException) {
            // A failed or interrupted Glide load is logged and the request falls back to default
            // handling.
            e.printStackTrace()
            super.shouldInterceptRequest(view, url)
        } catch (e2: InterruptedException) {
            e2.printStackTrace()
            super.shouldInterceptRequest(view, url)
        }
    }

    /**
     * Always returns true, so the WebView never navigates on its own; each link becomes a preview
     * event.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        val decodedUrl = try {
            URLDecoder.decode(url, "UTF-8")
        } catch (e: Exception) {
            ErrorReporter.reportException(e)
            // An undecodable URL is reported and dropped without tracking or posting an event.
            return true
        }
        // With no detail loaded yet, the tracker receives an empty article name.
        val articleName = owner.viewModel.detail.value?.name ?: ""
        val currentLang = StaticData.lang
        TrackerUtils.in_app_link_click(currentLang, articleName, decodedUrl)
        AppUtils.getDefaultInstance().post(PreviewLinkEvent(decodedUrl))
        return true
    }
}
