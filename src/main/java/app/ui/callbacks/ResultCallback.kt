/*
 * Results and failures share one Any? parameter, so an implementation tells them apart by type.
 */
package app.ui.callbacks

/**
 * A one-shot result receiver: the result of a load, or the error it failed with.
 */
interface ResultCallback {
    fun onResult(result: Any?)
}
