/*
 * Maps a local asset URL to a ".bin" asset under the current language folder and opens it through
 * XorInputStream, keyed with the package name's bytes. It also infers a MIME type from the URL's
 * extension.
 */
package com.sylerel.medical.app.data.models

import android.webkit.MimeTypeMap
import app.core.XorInputStream
import io.sentry.hints.AppServices
import java.io.IOException
import java.nio.charset.Charset

class EncryptedFileContainer(private val url: String) {


    @Throws(IOException::class, CloneNotSupportedException::class)
    fun openStream() : XorInputStream {
        val assetName = "m/" + StaticData.lang + "/" + url.replace("file:///android_asset/m/" + StaticData.lang + Regex("/"), "") + ".bin"
        val context = AppServices.context()
        return XorInputStream(context.assets.open(assetName), context.packageName.toByteArray(Charset.defaultCharset()))
    }

    fun getMimeType(): String {
        val ext = MimeTypeMap.getFileExtensionFromUrl(url)
        return ext?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.lowercase()) } ?: "image/*"
    }

    companion object {
        private const val TAG = "EncryptedFileContainer"
    }
}
