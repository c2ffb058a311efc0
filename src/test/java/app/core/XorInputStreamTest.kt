/*
 * Checks that XorInputStream decodes data XORed with a repeating key the same way whether it is
 * read in bulk or byte by byte.
 */
package app.core

import org.junit.Assert.assertArrayEquals
import org.junit.Test
import java.io.ByteArrayInputStream

class XorInputStreamTest {
    private val key = "com.example.key".toByteArray()
    private val plain = ByteArray(100) { (it * 7).toByte() }
    /**
     * Byte i is XORed with key[i % key.size]; the key has 15 bytes, so byte 16 uses key[1].
     */
    private val encoded = ByteArray(plain.size) { (plain[it].toInt() xor key[it % key.size].toInt()).toByte() }

    @Test
    fun chunkedAndSingleByteReadsDecodeTheSame() {
        val chunked = XorInputStream(ByteArrayInputStream(encoded), key).readBytes()
        assertArrayEquals(plain, chunked)
        val stream = XorInputStream(ByteArrayInputStream(encoded), key)
        val single = ByteArray(plain.size)
        single[0] = stream.read().toByte()
        // The bulk read fills bytes 1 to 10 between single reads, so the key position must carry
        // across both read methods.
        stream.read(single, 1, 10)
        for (i in 11 until plain.size) single[i] = stream.read().toByte()
        assertArrayEquals(plain, single)
    }
}
