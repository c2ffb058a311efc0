/*
 * A source-only annotation grouping nine integer theme colour constants, 0 through 8, each name
 * ending in its value.
 */
package com.sylerel.medical.app.data.models

@Retention(AnnotationRetention.SOURCE)
annotation class ThemeColor {
    companion object {
        const val MARINE_0 = 0
        const val EVERGREEN_1 = 1
        const val BRICK_2 = 2
        const val CARAMEL_BROWN_3 = 3
        const val TURQUOISE_GREEN_4 = 4
        const val RASPBERRY_5 = 5
        const val DARK_OLIVE_6 = 6
        const val LILAC_7 = 7
        const val PURPLE_BLUE_8 = 8
    }
}
