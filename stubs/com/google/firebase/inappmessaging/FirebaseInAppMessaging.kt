// Stand-in for Firebase In-App Messaging (com.google.firebase:firebase-inappmessaging-display),
// which no registry here serves. No campaigns exist, so a trigger shows nothing.
package com.google.firebase.inappmessaging

class FirebaseInAppMessaging private constructor() {

    fun triggerEvent(eventName: String) {}

    companion object {
        private val instance = FirebaseInAppMessaging()

        @JvmStatic
        fun getInstance(): FirebaseInAppMessaging = instance
    }
}
