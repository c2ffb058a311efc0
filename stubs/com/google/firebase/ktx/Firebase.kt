// Stand-in for Firebase's Kotlin entry point (com.google.firebase:firebase-common-ktx), which no
// registry here serves. Firebase products hang extension properties on this object.
package com.google.firebase.ktx

object Firebase
