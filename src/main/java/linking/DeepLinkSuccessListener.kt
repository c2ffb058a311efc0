package linking

import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.PendingDynamicLinkData

/**
 * Hands a resolved dynamic link (null when the intent carried none) to the screen's handler.
 */
class DeepLinkSuccessListener(
    private val onDeepLink: (PendingDynamicLinkData?) -> Unit
) : OnSuccessListener<PendingDynamicLinkData?> {
    override fun onSuccess(data: PendingDynamicLinkData?) {
        onDeepLink(data)
    }
}
