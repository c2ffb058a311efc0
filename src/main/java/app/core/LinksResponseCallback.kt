package app.core

import android.app.Application
import com.google.gson.Gson
import com.sylerel.medical.app.data.models.Link
import com.sylerel.medical.app.data.models.StaticData
import kotlinx.coroutines.GlobalScope

// Callback of the links request: stores and persists the list when it changed
class LinksResponseCallback(val context: Application) : n7.k_2 {
    override fun a(call: n7.h_2, response: n7.a1_2) {
        var flag: Boolean
        // Failed responses change nothing; the cached list stays as it was.
        if (response.a.isSuccessful) {
            val resultRaw = response.b!! as List<Link>
            val list2 = links
            val resultJson = Gson().toJson(resultRaw)
            // When nothing is cached, the response is always stored. Otherwise it is skipped only
            // when its JSON equals the saved JSON.
            if (links.isEmpty()) {
                flag = false
            } else {
                flag = StaticData.getLinksJson() == resultJson
            }
            // Memory, the saved JSON and persisted storage are updated together, so they stay in
            // step.
            if (!flag) {
                links = resultRaw
                logDebug("LinksHelper", SplitInstallProvider.LINKS_DUMP)
                StaticData.setLinksJson(resultJson)
                StaticData.save(this.context, GlobalScope)
            }
        }
    }

    override fun b(call: n7.h_2, error: Throwable) {
        logError("LinksHelper", error, LoadLinksFailureMessage.LOAD_LINKS_FAILURE)
    }
}
