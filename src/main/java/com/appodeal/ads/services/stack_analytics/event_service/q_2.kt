/*
 * Holds the fixed settings for posting event batches to url: POST, a JSON client and the value
 * 20_000L. It runs each send on the IO dispatcher.
 */
package com.appodeal.ads.services.stack_analytics.event_service

import app.billing.db.AugmentedSkuDao
import com.appodeal.ads.network.HttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class q_2(
    val url: String, val dataProvider: AugmentedSkuDao,
) {
    val c = HttpClient.Method.POST
    val d = HttpClient.Json
    val e = 20_000L

    /**
     * The caller suspends while p_2 runs on Dispatchers.IO, so the network work stays off the
     * caller's thread.
     */
    suspend fun a(events: List<RequestEvent>): Result<JSONObject> =
        withContext(Dispatchers.IO, p_2(this, events))
}
