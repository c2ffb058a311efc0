// Stand-in for the Google Play Billing Library's internal logger
// (com.google.android.gms.internal.play_billing.zzb): zzj writes a warning to logcat.
package com.google.android.gms.internal.play_billing

import android.util.Log

object zzb {
    @JvmStatic
    fun zzj(tag: String, msg: String) {
        Log.w(tag, msg)
    }
}
