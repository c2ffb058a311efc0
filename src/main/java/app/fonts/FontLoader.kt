/*
 * Loads typefaces from the assets "fonts" folder by file name and keeps each one in a shared map,
 * so later requests for that name reuse it.
 */
package app.fonts

import android.content.Context
import android.graphics.Typeface

import androidx.collection.SimpleArrayMap

object FontLoader {
    val fontCache: SimpleArrayMap<String, Typeface?> = SimpleArrayMap()

    fun loadFont(context: Context, name: String): Typeface? {
        // The lock keeps the check and the put together, so two threads asking for one name load
        // it only once.
        synchronized(fontCache) {
            val exists: Boolean = fontCache.containsKey(name)
            if (!exists) {
                try {
                    val font = Typeface.createFromAsset(context.assets, String.format("fonts/%s", name))
                    fontCache.put(name, font)
                } catch (e: RuntimeException) {
                    // A failed load caches nothing, so the next call for this name tries again.
                    return null
                }
            }
            return fontCache[name]
        }

    }
}
