/*
 * Stand-in for the app's image server (https://appimages.example and
 * https://appimages.publisher.example), which can't be had here. It answers the app's own image URLs,
 * https://<either host>/buckets260/<path>, from the plain image files under
 * stubs/imageserver/buckets260 (build_assets.py writes them); a path it doesn't hold gets 404 Not
 * Found. Other hosts go on to Java's own https handler. Installed once per JVM where the start and
 * the tests play Android's part (AppDriver), the way a device simply has the network.
 */
package imageserver

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler

object ImageServer {
    private val hosts = setOf("appimages.example", "appimages.publisher.example")
    private val root = File("stubs/imageserver/buckets260")

    fun install() {
        // JVM-wide: Robolectric loads this object again for each sandbox
        if (System.getProperty("imageserver.installed") != null) return
        val java = URL("https://localhost/") // keeps Java's own https handler
        URL.setURLStreamHandlerFactory { protocol ->
            if (protocol != "https") null else object : URLStreamHandler() {
                override fun openConnection(url: URL): URLConnection =
                    if (url.host in hosts) Connection(url) else URL(java, url.toExternalForm()).openConnection()
            }
        }
        System.setProperty("imageserver.installed", "true")
    }

    private class Connection(url: URL) : HttpURLConnection(url) {
        private val file = File(root, url.path.removePrefix("/buckets260/"))
        private val stream: InputStream by lazy { FileInputStream(file) }

        override fun connect() {
            val found = url.path.startsWith("/buckets260/") && file.isFile
            responseCode = if (found) HTTP_OK else HTTP_NOT_FOUND
            responseMessage = if (found) "OK" else "Not Found"
            connected = true
        }

        override fun getResponseCode(): Int {
            connect()
            return responseCode
        }

        override fun getInputStream(): InputStream {
            if (getResponseCode() != HTTP_OK) throw FileNotFoundException(url.toString())
            return stream
        }

        /**
         * Only Content-Length gets a value and every other header reads null, whereas a real HTTP
         * connection reports the headers the server sent.
         */
        override fun getHeaderField(name: String?): String? =
            if (getResponseCode() == HTTP_OK && name.equals("content-length", true)) file.length().toString() else null

        /** The reader closes the stream it took. */
        override fun disconnect() {}

        override fun usingProxy() = false
    }
}
