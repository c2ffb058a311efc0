/*
 * Adapts a Kotlin lambda to the Play services OnSuccessListener interface, handing each success
 * result straight to it.
 */
package app.backup.host

import com.google.android.gms.tasks.OnSuccessListener

class SuccessCallbackAdapter<T> : OnSuccessListener<T> {
    private val onSuccess: (T) -> Unit

    constructor(onSuccess: (T) -> Unit) {
        this.onSuccess = onSuccess
    }

    override fun onSuccess(t: T) {
        onSuccess.invoke(t)
    }
}
