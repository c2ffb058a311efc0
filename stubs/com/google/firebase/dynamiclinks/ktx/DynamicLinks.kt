// Stand-in for Firebase Dynamic Links' Kotlin extension (firebase-dynamic-links-ktx), which no
// registry here serves.
package com.google.firebase.dynamiclinks.ktx

import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.ktx.Firebase

val Firebase.dynamicLinks: FirebaseDynamicLinks
    get() = FirebaseDynamicLinks.getInstance()
