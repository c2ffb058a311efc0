package com.appodeal.ads.context

import android.app.Activity
import com.appodeal.ads.ext.logInternal
import java.lang.ref.WeakReference

class d(contextProvider: i_2) {
    @JvmField
    var b: WeakReference<Activity>? = null

    @JvmField
    var c: Boolean = false

    @JvmField
    val a: i_2 = contextProvider

    /**
     * Returns null when nothing was set, the reference was cleared, the activity is destroyed, or
     * c is true.
     */
    fun a(): Activity? {
        var activity: Activity? = b?.get()
        // the reference can hold a destroyed activity instance, so it is checked here to avoid using it
        if (activity == null || activity.isDestroyed || c) {
            activity = null
        }
        logInternal("AutoOnResumeActivityHolder", "Retrieving provided activity: $activity")
        return activity
    }
}
