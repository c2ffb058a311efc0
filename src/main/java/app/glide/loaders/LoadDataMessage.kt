package app.glide.loaders

import kotlin.jvm.internal.Lambda

/**
 * Shared message supplier passed to the logger instead of a string.
 */
class LoadDataMessage(arity: Int) : Lambda<String>(arity), Function0<String> {
    override fun invoke(): String {
        return "can't load data"
    }
    companion object {
        @JvmField
        val instance = LoadDataMessage(0)
    }
}
