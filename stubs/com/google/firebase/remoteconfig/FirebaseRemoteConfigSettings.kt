// Stand-in for Firebase Remote Config's settings (com.google.firebase:firebase-config), which no
// registry here serves. There is no server to fetch from, so the fetch timeout is not kept.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor() {

    class Builder {
        fun setFetchTimeoutInSeconds(duration: Long): Builder = this

        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings()
    }
}
