package com.appodeal.ads.services.stack_analytics.event_service

import android.content.Context
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.billing.db.AugmentedSkuDao
import app.billing.db.PremiumInfo
import com.appodeal.ads.ext.JsonArrayBuilder
import com.appodeal.ads.ext.JsonObjectBuilder
import com.appodeal.ads.l6_2
import com.appodeal.ads.modules.common.internal.data.ApplicationData
import com.appodeal.ads.modules.common.internal.data.DeviceData
import com.appodeal.ads.modules.common.internal.data.UserPersonalData
import com.appodeal.ads.s5_2
import com.appodeal.ads.unified.UnifiedAdCallbackClickTrackListener
import com.sylerel.medical.app.data.models.Detail
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import com.sylerel.medical.app.ui.galleryscreen.GalleryActivity
import com.sylerel.medical.app.ui.premiumscreen.PremiumBayActivity
import app.detail.ArticleLoadDispatcher
import app.detail.DetailFragment
import app.detail.ShowFullscreenAdsCoroutine
import app.list.ShowFailureMessage
import app.ads.gallery.GalleryAdsCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.adnetwork.LifecycleUtils
import model.Item
import org.json.JSONObject
import reporting.ErrorReporter
import util.Quadruple

// Several lambda bodies share this class; [e] selects the body and [f] is its captured value.
class r_2(
    val f: Any?,
    val e: Int,
) : (Any?) -> Any? {

    /**
     * Called for e of 3 and 5; e of 3 uses DetailActivity, and any other value uses
     * GalleryActivity.
     */
    fun a(pair: Pair<*, *>) {
        when (e) {
            3 -> {
                val activity = f as DetailActivity
                val first = pair.first as Detail
                val second = pair.second as PremiumInfo
                // Launched in the activity's lifecycleScope, so the work is cancelled when the
                // activity is destroyed.
                activity.lifecycleScope.launch(
                    Dispatchers.Default,
                    block = ShowFullscreenAdsCoroutine(activity, second, first)
                )
            }

            else -> {
                val activity = f as GalleryActivity
                val first = pair.first as Detail
                val second = pair.second as PremiumInfo
                activity.lifecycleScope.launch(
                    Dispatchers.Default,
                    block = GalleryAdsCoroutine(activity, second, first)
                )
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? = when (e) {
        0 -> {
            val builder = o as JsonArrayBuilder
            val events = f as List<RequestEvent>
            // Each stored payload is parsed again as JSON; a malformed one throws JSONException
            // and stops the whole array.
            builder.putValues(events.map { JSONObject(it.payload.a) })
            Unit
        }

        1 -> {
            val builder = o as JsonObjectBuilder
            val dataProvider = f as AugmentedSkuDao
            // Each provider value is cast to a fixed type; a different type throws
            // ClassCastException before any field is written.
            val appData = dataProvider.contextProvider as ApplicationData
            val userData = dataProvider.userPersonalData as UserPersonalData
            val deviceData = dataProvider.deviceData as DeviceData
            val context = dataProvider.context as Context
            builder.hasValue("sdk", appData.sdkVersion)
            builder.hasValue("app_key", appData.sdkKey)
            builder.hasValue("ifa", userData.ifa)
            builder.hasValue("adidg", userData.wasAdIdGenerated())
            builder.hasValue("timestamp", deviceData.timeStamp)
            builder.hasValue("framework", appData.frameworkName)
            builder.hasValue("framework_version", appData.frameworkVersion)
            builder.hasValue("plugin_version", appData.pluginVersion)
            builder.hasValue("segment_id", appData.segmentId)
            builder.hasValue("session_uuid", appData.sessionUuid)
            builder.hasValue("session_uptime", appData.uptime)
            builder.hasValue("session_uptime_m", appData.uptimeMono)
            // Token and ext are added as nested objects, while all other header fields are plain
            // values.
            builder.hasObject("token", userData.cachedToken)
            builder.hasObject("ext", userData.extraData)
            builder.hasValue("package", appData.getPackageName(context))
            builder.hasValue("package_version", appData.getVersionName(context))
            builder.hasValue("package_code", appData.getVersionCode(context))
            Unit
        }

        2 -> {
            val listener = o as UnifiedAdCallbackClickTrackListener
            val adObject = f as l6_2
            val tracker = s5_2.c()
            val ad = adObject.a
            tracker.c(ad.a, ad, ad.r, listener)
            Unit
        }

        3 -> {
            a(o as Pair<*, *>)
            Unit
        }

        4 -> {
            val detail = o as Detail
            val fragment = f as DetailFragment
            // The load starts only once the fragment is resumed, and it pauses while the fragment
            // is not resumed.
            fragment.lifecycleScope.launchWhenResumed(ArticleLoadDispatcher(detail, fragment))
            Unit
        }

        5 -> {
            a(o as Pair<*, *>)
            Unit
        }

        6 -> {
            val throwable = o as Throwable
            // The message waits until the view's lifecycle is resumed.
            LifecycleUtils.getLifecycleScope(f as View)
                .launchWhenResumed(ShowFailureMessage(throwable))
            Unit
        }

        7 -> {
            val state = o as Quadruple<*, *, *, *>
            val activity = f as PremiumBayActivity
            // Every component must be non-null; a null one throws NullPointerException before the
            // UI is updated.
            val firstList = state.first!! as List<Nothing>
            val premiumInfo = state.second!! as PremiumInfo
            val label = state.third!! as String
            val secondList = state.fourth!! as List<Nothing>
            activity.updateUI(firstList, premiumInfo, label, secondList)
            Unit
        }

        else -> {
            val item = o as Item
            // Returns a Boolean: true only when reporting is enabled for the item and it is not
            // the same instance as f, compared by identity, not equality.
            ErrorReporter.isEnabled(item) && item !== (f as Item)
        }
    }
}
