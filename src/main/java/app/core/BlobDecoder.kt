/*
 * Turns a stored content block into text by decoding its bytes as UTF-8; malformed sequences
 * become replacement characters.
 */
package app.core

/**
 * A content block is stored as UTF-8 text; Ref offsets index into the decoded string.
 */
object BlobDecoder {
    @JvmStatic
    fun decode(blob: ByteArray): String = String(blob, Charsets.UTF_8)
}
