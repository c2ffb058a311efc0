package app.core

import java.io.FilterInputStream
import java.io.InputStream

// Decodes the wrapped stream by XOR-ing each byte with the repeating key
class XorInputStream(i: InputStream, key: ByteArray) : FilterInputStream(i) {
    /**
     * The key is copied so later changes to the caller's array do not affect decoding.
     */
    val key: ByteArray = key.clone()
    /**
     * The key position carries across reads, so chunked and single-byte reads decode the same way.
     */
    var keyIndex = 0

    @Throws(java.io.IOException::class)
    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        val bytesRead = super.read(buffer, offset, length)
        if (bytesRead != -1) {
            for (i in 0 until bytesRead) {
                buffer[offset + i] = (buffer[offset + i].toInt() xor key[keyIndex].toInt()).toByte()
                keyIndex = (keyIndex + 1) % key.size
            }
        }
        return bytesRead
    }

    @Throws(java.io.IOException::class)
    override fun read(): Int {
        val byteRead = super.read()
        if (byteRead != -1) {
            // The mask keeps the result in 0..255, so it can never be mistaken for -1 (end of
            // stream).
            val decryptedByte = (byteRead xor key[keyIndex].toInt()) and 0xFF
            keyIndex = (keyIndex + 1) % key.size
            return decryptedByte
        }
        return byteRead
    }

    /**
     * Skipped bytes still advance the key position, so decoding stays aligned after a skip.
     */
    @Throws(java.io.IOException::class)
    override fun skip(n: Long): Long {
        val skipped = super.skip(n)
        if (skipped > 0) keyIndex = ((keyIndex + skipped) % key.size).toInt()
        return skipped
    }
}
