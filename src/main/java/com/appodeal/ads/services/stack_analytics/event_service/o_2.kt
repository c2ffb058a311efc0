/*
 * Builds the request body for a batch of events and hands it to the HTTP client using q_2's
 * method, URL and settings. The client's Result is returned unchanged.
 */
package com.appodeal.ads.services.stack_analytics.event_service

import com.appodeal.ads.ext.jsonObject
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

internal class o_2(
    private val e: q_2,
    private val f: List<RequestEvent>,
) : suspend CoroutineScope.() -> Result<JSONObject> {

    override suspend fun invoke(scope: CoroutineScope): Result<JSONObject> {
        val client = e.d
        val dataProvider = e.dataProvider
        // The JSON text is turned into UTF-8 bytes because enqueue takes a raw byte body.
        val json = jsonObject(com.appodeal.ads.nativead.a_2(f, dataProvider, 1))
            .toString()
            .toByteArray(Charsets.UTF_8)
        return client.enqueue(
            e.c, e.url, json, n_2.e, e.e
        )
    }
}
