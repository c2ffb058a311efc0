/*
 * Converts dp values to pixels with system display metrics, and gives text views the theme's
 * selectable background except on low-end devices.
 */
package app.ui.util

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.util.TypedValue
import android.widget.TextView
import com.sylerel.medical.app.data.models.StaticData

// Утилиты для работы с размерами.

internal val displayMetricsLazy = lazy(SystemDisplayMetrics)
internal val dpCache = mutableMapOf<Int, Int>()

/**
 * Uses a value from dpCache when one is present; otherwise applyDimension scales by density and
 * toInt truncates the result.
 */
fun Int.dpToPx(): Int {
    return dpCache[this] ?: run {
        TypedValue
            .applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                this.toFloat(),
                displayMetricsLazy.value
            ).toInt()
    }
}

/**
 * Multiplies by the system density and truncates, so 3 dp at density 2.625 gives 7 px.
 */
fun Int.dpToPxByDensity(): Int {
    val res = Resources.getSystem()
    return (res.displayMetrics.density * this).toInt()
}

/**
 * Устанавливает selectableItemBackground, кроме low-end устройств.
 */
fun TextView.setSelectableBackground(context: Context) {
    if (StaticData.isLowEndDevice) return
    val a: TypedArray = context.obtainStyledAttributes(intArrayOf(android.R.attr.selectableItemBackground))
    // The id is 0 when the theme has no such resource; the array is recycled once the id is read.
    val backgroundResource: Int = a.getResourceId(0, 0)
    a.recycle()
    setBackgroundResource(backgroundResource)
}
