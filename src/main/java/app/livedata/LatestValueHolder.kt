package app.livedata

/**
 * Latest value of one combined LiveData source, and whether it has received one yet.
 */
class LatestValueHolder {
    var value: Any? = null
    var isSet: Boolean = false
}
