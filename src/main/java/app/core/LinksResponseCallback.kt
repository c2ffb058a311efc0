/*
 * Handles the result of the links request. A successful body replaces the shared links list and is
 * saved as JSON in StaticData, unless it matches the stored JSON while the list is already loaded.
 * Unsuccessful responses change nothing.
 */
package app.core

import android.app.Application
import com.google.gson.Gson
import com.sylerel.medical.app.data.models.Link
import com.sylerel.medical.app.data.models.StaticData
import kotlinx.coroutines.GlobalScope
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Callback of the links request: stores and persists the list when it changed
class LinksResponseCallback(val context: Application) : Callback<List<Link>> {
    override fun onResponse(call: Call<List<Link>>, response: Response<List<Link>>) {
        var flag: Boolean
        if (response.isSuccessful) {
            // A successful response with a null body throws here.
            val resultRaw = response.body()!!
            val resultJson = Gson().toJson(resultRaw)
            // An empty in-memory list always takes the new result, so the first load restores the
            // list even when its JSON is unchanged.
            if (links.isEmpty()) {
                flag = false
            } else {
                flag = StaticData.linksJson == resultJson
            }
            if (!flag) {
                links = resultRaw
                logDebug("LinksHelper", SplitInstallProvider.LINKS_DUMP)
                StaticData.linksJson = resultJson
                StaticData.save(this.context, GlobalScope)
            }
        }
    }

    override fun onFailure(call: Call<List<Link>>, error: Throwable) {
        logError("LinksHelper", error, LoadLinksFailureMessage.LOAD_LINKS_FAILURE)
    }
}
