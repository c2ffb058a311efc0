// Stand-in for Firebase Dynamic Links' resolved-link holder (firebase-dynamic-links), which no
// registry here serves.
package com.google.firebase.dynamiclinks

import android.net.Uri

/** [link]: the deep link the dynamic link points at. */
class PendingDynamicLinkData(val link: Uri?)
