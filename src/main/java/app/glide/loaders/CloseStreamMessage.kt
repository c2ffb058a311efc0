package app.glide.loaders

import kotlin.jvm.internal.Lambda

/**
 * Shared message supplier passed to the logger instead of a string.
 */
class CloseStreamMessage(arity: Int) : Lambda<String>(arity), Function0<String> {
    override fun invoke(): String {
        return "can't close stream"
    }
    companion object {
        @JvmField
        val instance = CloseStreamMessage(0)
    }
}
