/*
 * Caches one JSON object in key-value storage under a caller-given key, in one of two modes. Mode
 * 0 writes with the largest Int lifetime and reads without checking age. Other modes write the
 * response's own lifetime and discard entries past it on read. Read failures are logged and yield
 * null.
 */
package com.appodeal.ads.networking.cache

import com.appodeal.ads.JsonCache
import com.appodeal.ads.storage.KeyValueStorage
import com.appodeal.ads.utils.Log
import org.json.JSONObject

// Mode 0 keeps entries without expiry; any other mode drops entries older than their stored lifetime.
class KeyValueJsonCache(
    val key: String,
    val storage: KeyValueStorage,
    val mode: Int
) : JsonCache {
    override fun getJson(): JSONObject? =
        when (mode) {
            0 -> {
                try {
                    // A missing value also clears the key.
                    storage.get(key).first.also {
                        if (it == null) {
                            storage.remove(key)
                        }
                    }
                } catch (e: Throwable) {
                    Log.log(e)
                    null
                }
            }
            else -> {
                try {
                    val (value, time, ttl) = storage.get(key)
                    // Example: an entry written at time 1,000 with ttl 86,400,000 and read at
                    // 86,401,001 has age 86,400,001, which is above ttl, so it is removed and null
                    // is returned.
                    if (value == null || System.currentTimeMillis() - time > ttl) {
                        storage.remove(key)
                        null
                    } else value
                } catch (e: Throwable) {
                    Log.log(e)
                    null
                }
            }
        }

    override fun putJson(json: JSONObject) =
        when (mode) {
            0 -> storage.put(
                ttL = Int.MAX_VALUE,
                time = System.currentTimeMillis(),
                key = key,
                value = json.toString()
            )
            else -> storage.put(
                // lifetime from the response, one day by default
                ttL = json.optInt("wst", 86400000),
                time = System.currentTimeMillis(),
                key = key,
                value = json.toString()
            )
        }
}
