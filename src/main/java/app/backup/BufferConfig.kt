/*
 * One size serves both the zip input buffer and the copy buffer.
 */
package app.backup

/** Buffer size for copying databases out of zip archives. */
object BufferConfig {
    const val bufferSize = 8192
}
