/*
 * Fetches, caches and reads back the cross-promo links JSON as raw text; nothing here parses it.
 * getJsonObject downloads on the IO dispatcher, setJsonToFile and getJsonFromFile keep one copy
 * under filesDir, and getJsonFromRaw reads the bundled resource. Every failure becomes null or a
 * log line, never an exception to the caller.
 */
package com.sylerel.medical.app.ads.adsnetworks.crosspromo.helper

import android.content.Context
import androidx.annotation.RawRes
import app.core.AppLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Where the cross-promo links JSON comes from: the promo links URL, the copy cached from it, or
 * the bundled raw resource.
 */
object JsonHelper {
    private const val TAG = "JsonHelper"
    private const val FILE_NAME = "crosspromo_links.json"

    /**
     * One client, built on first use, is shared by all downloads; the 10 s connect and read
     * timeouts bound how long getJsonObject can wait.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    /** The body of a successful GET of url; null for an empty url, an error status or no network. */
    suspend fun getJsonObject(url: String): String? = withContext(Dispatchers.IO) {
        if (url.isEmpty()) return@withContext null
        try {
            // use closes the response, body included, on every path.
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (response.isSuccessful) response.body?.string() else null
            }
        } catch (t: Throwable) {
            AppLog.logInfo(TAG) { "getJsonObject failed $url: $t" }
            null
        }
    }

    fun setJsonToFile(context: Context, json: String) {
        try {
            // Overwrites the previous copy whole, so getJsonFromFile returns exactly the last text
            // written.
            File(context.filesDir, FILE_NAME).writeText(json)
        } catch (t: Throwable) {
            AppLog.logInfo(TAG) { "setJsonToFile failed: $t" }
        }
    }

    fun getJsonFromFile(context: Context): String? {
        val file = File(context.filesDir, FILE_NAME)
        return try {
            if (file.exists()) file.readText() else null
        } catch (t: Throwable) {
            null
        }
    }

    fun getJsonFromRaw(context: Context, @RawRes resId: Int): String? = try {
        context.resources.openRawResource(resId).bufferedReader().use { it.readText() }
    } catch (t: Throwable) {
        AppLog.logInfo(TAG) { "getJsonFromRaw failed: $t" }
        null
    }
}
