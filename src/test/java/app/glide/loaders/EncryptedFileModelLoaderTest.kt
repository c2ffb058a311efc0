/*
 * Loads an article's thumbnail through Glide and checks that the cached source bytes are the
 * sample PNG, by parsing its chunks and inflating the pixel data by hand. StaticData.module_assets
 * switches the article model to an asset path for this case and is turned off again afterwards.
 */
package app.glide.loaders

import com.bumptech.glide.Glide
import com.sylerel.medical.app.AppDriver
import com.sylerel.medical.app.data.models.Detail
import com.sylerel.medical.app.data.models.StaticData
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayInputStream
import java.io.DataInputStream
import java.io.File
import java.util.zip.InflaterInputStream

@RunWith(RobolectricTestRunner::class)
class EncryptedFileModelLoaderTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        StaticData.module_assets = false
        AppDriver.resetDatabase()
    }

    @Test
    fun anItemsEncryptedThumbnailLoadsThroughGlideAsTheOriginalPng() {
        assertEquals(2, AppDriver.unzipDatabase()!!.getIntExtra("process_status", 0))
        StaticData.module_assets = true // images from the bundled assets
        val model = Detail(app, 1).mainImage
        assertEquals("file:///android_asset/m/en/thumbnails/1_small.png", model)

        // Glide's own fetch (the source data, as it caches it) of the model the article screen loads
        val future = Glide.with(app).downloadOnly().load(model).submit()
        assertTrue("Glide load", AppDriver.idleUntil(20) { future.isDone })
        // downloadOnly yields the cached file of the source data, so these are the bytes the model
        // loader produced.
        val png = File(future.get().path).readBytes()

        // the sample thumbnail: a 64x64 RGB gradient (30+3x, 120+2y, 200) with a white diagonal
        assertArrayEquals(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10), png.copyOf(8))
        val chunks = chunks(png)
        val ihdr = DataInputStream(ByteArrayInputStream(chunks.getValue("IHDR")))
        assertEquals(64, ihdr.readInt())
        assertEquals(64, ihdr.readInt())
        val pixels = InflaterInputStream(ByteArrayInputStream(chunks.getValue("IDAT"))).readBytes()
        // Each scanline is one filter byte followed by 64 RGB triples, 193 bytes in all; rgb(0,
        // 10) starts at 10 * 193 + 1 = 1931, and the mask turns signed bytes into 0..255.
        fun rgb(x: Int, y: Int) = (0..2).map { pixels[y * (1 + 64 * 3) + 1 + x * 3 + it].toInt() and 0xFF }
        // From the gradient: x 0 gives 30, and y 10 gives 120 + 20 = 140.
        assertEquals(listOf(30, 140, 200), rgb(0, 10))
        // x 63 gives 30 + 189 = 219, and y 0 leaves 120.
        assertEquals(listOf(219, 120, 200), rgb(63, 0))
        assertEquals(listOf(255, 255, 255), rgb(20, 20))
    }

    /** PNG chunks by type, IDAT parts joined. */
    private fun chunks(png: ByteArray): Map<String, ByteArray> {
        // The first 8 bytes were already checked above, so chunk parsing starts at offset 8.
        val input = DataInputStream(ByteArrayInputStream(png, 8, png.size - 8))
        val out = LinkedHashMap<String, ByteArray>()
        while (input.available() > 0) {
            val data = ByteArray(input.readInt())
            val type = String(ByteArray(4).also { input.readFully(it) })
            input.readFully(data)
            // The chunk's CRC, read past and not checked.
            input.readInt()
            out[type] = (out[type] ?: ByteArray(0)) + data
        }
        return out
    }
}
