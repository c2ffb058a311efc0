// Stand-in for Firebase Dynamic Links' resolved-link holder (firebase-dynamic-links), which no
// registry here serves.
package com.google.firebase.dynamiclinks

import android.net.Uri

class PendingDynamicLinkData(private val uri: Uri?) {
    /** The deep link the dynamic link points at. */
    val link: Uri?
        get() = uri
}
