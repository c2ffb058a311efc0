package com.appodeal.ads

/**
 * Latest-value holder of one zipped LiveData source: [hasValue] tells whether a value is waiting,
 * [value] holds it.
 */
class LatestValueHolder {
    @JvmField
    var hasValue: Boolean = false

    @JvmField
    var value: Any? = null
}
