/*
 * Supplies the system display metrics on demand, as the initializer for displayMetricsLazy.
 */
package app.ui.util

import android.content.res.Resources
import android.util.DisplayMetrics

internal object SystemDisplayMetrics : () -> DisplayMetrics {
    override fun invoke(): DisplayMetrics = Resources.getSystem().displayMetrics
}
