/*
 * Persists the init response in a key-value store under the fixed key "init_response" and reads it
 * back. Each write stores the largest Int lifetime and the write time.
 */
package com.appodeal.ads.networking.cache

import com.appodeal.ads.JsonCache
import com.appodeal.ads.storage.KeyValueStore
import com.appodeal.ads.utils.Log
import org.json.JSONObject

class InitResponseCache(val storage: KeyValueStore) : JsonCache {
    override fun getJson(): JSONObject? {
        return try {
            // takeIf always passes, so the stored value is returned unchanged; a null value only
            // removes the key.
            storage.get("init_response").first.takeIf {
                if (it == null) {
                    storage.remove("init_response")
                }
                true
            }
        } catch (e: Throwable) {
            Log.log(e)
            null
        }
    }

    override fun putJson(json: JSONObject) {
        storage.put(
            ttL = Int.MAX_VALUE,
            time = System.currentTimeMillis(),
            key = "init_response",
            value = json.toString()
        )
    }
}
