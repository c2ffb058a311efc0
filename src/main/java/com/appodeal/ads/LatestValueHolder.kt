/*
 * A fresh holder reports no value; hasValue, not a null check, tells a stored null apart.
 */
package com.appodeal.ads

/**
 * Latest-value holder of one zipped or combined LiveData source: [hasValue] tells whether it has
 * received a value, [value] holds it.
 */
class LatestValueHolder {
    @JvmField
    var hasValue: Boolean = false

    @JvmField
    var value: Any? = null
}
