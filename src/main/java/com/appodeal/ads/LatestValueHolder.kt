package com.appodeal.ads

/**
 * Latest-value holder of one zipped LiveData source: [a] tells whether a value is waiting, [b]
 * holds it.
 */
class k4_2 {
    @JvmField
    var a: Boolean = false

    @JvmField
    var b: Any? = null
}
