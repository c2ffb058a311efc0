package app.backup.host

import android.text.TextUtils
import appset.AppSetIdProvider
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnSuccessListener
import com.vungle.warren.model.i_2

/**
 * Adapts a Kotlin lambda to the Tasks success listener interface.
 */
class SuccessCallbackAdapter<T> : OnSuccessListener<T> {
    private val onSuccess: (T) -> Unit

    constructor(onSuccess: (T) -> Unit) {
        this.onSuccess = onSuccess
    }

    /**
     * Only for AppSetIdInfo results; other types fail the cast. A null result is ignored, and an
     * empty id is stored but not persisted.
     */
    constructor(provider: AppSetIdProvider) {
        this.onSuccess = { any: T ->
            val id = any as AppSetIdInfo?
            if (id != null) {
                provider.appSetId = id.id
                if (!TextUtils.isEmpty(provider.appSetId)) {
                    val cookie: i_2 = i_2("appSetIdCookie")
                    cookie.d(provider.appSetId, "appSetId")
                    provider.repository.save(cookie, null, false)
                }
            }
        }
    }

    override fun onSuccess(t: T) {
        onSuccess.invoke(t)
    }
}
