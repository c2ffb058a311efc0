package app.livedata

/**
 * Latest value of one combined LiveData source, and whether it has received one yet.
 */
class DetailStrings {
    var value: Any? = null
    var isSet: Boolean = false
}
