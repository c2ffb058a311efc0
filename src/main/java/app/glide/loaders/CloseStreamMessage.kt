/*
 * Lazily invoked message supplier for logging a failed stream close.
 */
package app.glide.loaders

class CloseStreamMessage : () -> String {
    override fun invoke(): String {
        return "can't close stream"
    }
    companion object {
        @JvmField
        val instance = CloseStreamMessage()
    }
}
