/*
 * Receives the result of a link lookup and always ends by starting the splash screen and finishing
 * the hosting activity, whether or not a link came back.
 */
package com.appodeal.ads.nativead

import android.app.Activity
import android.content.Intent
import app.core.AppLog
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.sylerel.medical.app.ui.splashscreen.FirstPrepare

/**
 * Handler of a resolved dynamic link (DeepLinkActivity, kind 2): the app is started from its splash
 * with the link's language ("lang_code") and page ("page_internal_url"), which FirstPrepare reads
 * from its extras; then the link screen closes.
 */
class a_2(
    private val intent: Intent,
    private val activity: Activity,
    private val kind: Int,
) : (PendingDynamicLinkData?) -> Unit {
    override fun invoke(data: PendingDynamicLinkData?) {
        // Both null data and data without a link give a null link, and a null link means no extras
        // are added.
        val link = data?.link
        AppLog.logInfo("DeepLinkActivity") { "deep link: $link (${intent.action})" }
        val start = Intent(activity, FirstPrepare::class.java)
        val lang = link?.getQueryParameter("lang_code")
        if (lang != null) {
            start.putExtra("lang_code", lang)
            // The page extra is written only together with a language, and a missing page becomes
            // an empty string; for example, ?lang_code=en gives page_internal_url "".
            start.putExtra("page_internal_url", link.getQueryParameter("page_internal_url") ?: "")
        }
        activity.startActivity(start)
        activity.finish()
    }
}
