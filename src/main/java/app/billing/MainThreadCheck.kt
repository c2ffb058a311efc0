/*
 * Reports "true" or "false" for whether the calling thread runs the main looper.
 */
package app.billing

import android.os.Looper

object MainThreadCheck: () -> String {
    override operator fun invoke() = (
            Looper.myLooper() == Looper.getMainLooper()
            ).toString()
}
