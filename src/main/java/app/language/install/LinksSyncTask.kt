/*
 * Picks the links JSON, preferring the string held in StaticData and falling back to the bundled
 * asset. It parses that JSON into LinksCache before any network work, so the cache can be filled
 * from local data alone. The API client is built once and shared through ApiClientHolder. The
 * request result goes to LinksResponseCallback instead of being returned.
 */
package app.language.install

import android.app.Application
import app.api.ApiClientHolder
import app.api.LinksApi
import app.backup.host.LogMessageSupplier
import app.backup.host.TextLogMessage
import app.core.LinksCache
import app.core.LinksResponseCallback
import app.core.AppLog
import app.dispatch2.AssetReader
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.utils.LinksHelperItemsListType
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope

/**
 * Applies the stored links JSON (or the bundled `links_v2.json`) to [LinksCache]
 * when it changed, then requests the links list from the links API.
 */
class LinksSyncTask(private val application: Application) {

    suspend fun run() {
        var linksJson = StaticData.linksJson
        if (linksJson.length == 0) {
            // An empty stored string counts as absent. A missing asset leaves linksJson empty.
            linksJson = AssetReader.readAsset(application, "links_v2.json") ?: ""
        }
        try {
            // Reparses when the cache is empty or when the asset fallback replaced the stored
            // string.
            if (LinksCache.links.isEmpty() || StaticData.linksJson != linksJson) {
                val gson = Gson()
                val typeToken = LinksHelperItemsListType()
                val listType = typeToken.type
                AppLog.logDebug(
                    "LinksHelper",
                    LogMessageSupplier(linksJson, 6)
                )
                LinksCache.links = gson.fromJson(linksJson, listType)
                // Saved only after a successful parse, so malformed JSON is not stored and is
                // tried again on the next run.
                StaticData.linksJson = linksJson
                StaticData.refreshLinks(application, GlobalScope)
            }
        } catch (e: JsonSyntaxException) {
            // Parse errors are logged and swallowed so the API request below still runs.
            AppLog.logError(
                "LinksHelper", e,
                TextLogMessage(linksJson, 8)
            )
        }
        if (ApiClientHolder.api == null) {
            synchronized(ApiClientHolder::class.java) {
                // Checked again under the lock so that concurrent callers build and assign the
                // client only once.
                if (ApiClientHolder.api == null) {
                    val gson = GsonBuilder()
                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                        .create()
                    val client = OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .build()
                    // Builds the links API client: base URL, Gson converter, OkHttp client
                    val builder = Retrofit.Builder()
                    builder.baseUrl(ApiClientHolder.baseUrl)
                    builder.addConverterFactory(GsonConverterFactory.create(gson))
                    builder.client(client)
                    ApiClientHolder.api = builder.build().create(LinksApi::class.java)
                }
            }
        }
        // Not null here because the block above assigns it whenever it was null. The enqueue call
        // returns at once.
        ApiClientHolder.api!!.load().enqueue(LinksResponseCallback(application))
    }
}
