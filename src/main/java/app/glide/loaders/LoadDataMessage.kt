/*
 * Lazily invoked message supplier for logging a failed data load.
 */
package app.glide.loaders

class LoadDataMessage : () -> String {
    override fun invoke(): String {
        return "can't load data"
    }
    companion object {
        @JvmField
        val instance = LoadDataMessage()
    }
}
