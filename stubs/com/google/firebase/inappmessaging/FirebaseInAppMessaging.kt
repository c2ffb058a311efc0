// Stand-in for Firebase In-App Messaging (com.google.firebase:firebase-inappmessaging-display),
// which no registry here serves. No campaigns exist, so a trigger shows nothing; triggers are
// recorded.
package com.google.firebase.inappmessaging

class FirebaseInAppMessaging private constructor() {

    val triggeredEvents: MutableList<String> = ArrayList()

    @Synchronized
    fun triggerEvent(eventName: String) {
        triggeredEvents.add(eventName)
    }

    companion object {
        private val instance = FirebaseInAppMessaging()

        @JvmStatic
        fun getInstance(): FirebaseInAppMessaging = instance
    }
}
