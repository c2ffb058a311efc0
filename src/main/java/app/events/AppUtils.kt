/*
 * Collects unrelated top-level helpers that parse loose values, build ad targeting parameters from
 * user data and a JSON config, and run suspend network requests on the IO dispatcher. Ad types are
 * matched by bitwise AND on their codes, so one integer can select several types. The @JvmField
 * globals hold shared mutable state, and isDebugEnabled is the only function here that reads any
 * of it. requestWithNetworkCheck must run in a coroutine, because it suspends until its flows emit
 * a non-null value before sending anything. The rest configure Sentry options, RecyclerView
 * listeners, LiveData mapping and drawer settings.
 */
package app.events

import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.recyclerview.widget.RecyclerView
import app.ads.ErrorTracker
import app.adsession.AdSession
import app.backup.host.ForwardingClickHandler
import app.backup.host.ItemClickHandler
import app.billing.BillingValueMapper
import app.combine.CombineLiveDataAction
import app.combine.FunctionMapper
import app.combine.PairCreator
import app.combine.SourceObserver
import app.drawer.DrawerBuilder
import app.drawer.config.ItemConfig
import app.drawer.items.DrawerItem
import app.drawer.util.DrawerItemHelper
import app.list.ViewItem
import app.list.events.ClickableItem
import app.list.events.LongClickableItem
import app.list.events.TouchableItem
import app.list.listeners.LongClickListenerImpl
import app.list.listeners.TouchListenerImpl
import app.logging.ErrorReporter
import app.navigation.NavigationConfig
import app.networking.EndpointRequestTask
import app.networking.NetworkRequestTask
import app.ui.util.SafeClickListener
import com.appodeal.ads.RestrictedData
import com.appodeal.ads.h3_2
import com.appodeal.ads.h6_2
import com.appodeal.ads.LatestValueHolder
import com.appodeal.ads.l4_2
import com.appodeal.ads.p0_2
import com.appodeal.ads.r3_2
import com.appodeal.ads.v5_2
import com.appodeal.ads.x4_2
import com.appodeal.ads.modules.common.internal.adtype.AdType
import com.appodeal.ads.network.AppodealEndpoints
import com.appodeal.ads.network.NetworkStatus
import com.appodeal.ads.segments.l_2
import com.appodeal.ads.utils.Log
import com.appodeal.ads.utils.session.p_2
import com.mikepenz.materialdrawer.R
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import io.bidmachine.TargetingParams
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import java.text.NumberFormat
import java.util.Locale
import java.util.Properties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import org.json.JSONObject


/**
 * Copies the first two values of r3_2.a_5, maps 1 to "AND" and 2 to "OR", and returns the first
 * code whose name matches str ignoring case, for example "or" gives 2. A null or unmatched str
 * returns 0.
 */
fun parseOperator(str: String?): Int {
    val operators = IntArray(2)
    // arraycopy throws IndexOutOfBoundsException if r3_2.a_5 holds fewer than two elements.
    System.arraycopy(r3_2.a_5, 0, operators, 0, 2)
    operators.forEach {
        val name = when (it) {
            1 -> "AND"
            2 -> "OR"
            else -> throw NullPointerException()
        }
        if (name.equals(str, true)) return it
    }
    return 0
}

/**
 * Double is returned as is and Int is widened. Strings are parsed, and every other type, including
 * null, Long and Float, gives -1.0, which cannot be told apart from a parsed "-1".
 */
fun Any?.toDoubleValue(): Double {
    return when (this) {
        is Double -> this
        is Int -> this.toDouble()
        is String -> {
            if (!TextUtils.isEmpty(this as String)) {
                try {
                    // The separator that appears last is treated as the decimal point. In
                    // "1,234.5" the '.' comes last, so the Locale.TAIWAN format reads 1234.5.
                    // "1.234,5" and strings with no separator use the default locale.
                    val nf: NumberFormat = if (this.lastIndexOf('.') > this.lastIndexOf(',')) {
                        NumberFormat.getInstance(Locale.TAIWAN)
                    } else {
                        NumberFormat.getInstance()
                    }
                    // NumberFormat.parse reads the longest number at the start, so "12abc" gives
                    // 12.0. Text that does not start with a number throws, and the catch below
                    // turns that into -1.0.
                    nf.parse(this)!!.toDouble()
                } catch (exc: Exception) {
                    -1.0
                }
            }
            else {
                -1.0
            }
        }
        else -> -1.0
    }
}

/**
 * Returns the receiver when mask and f.code share a set bit. For example, mask 6 with code 4 keeps
 * it, and code 1 gives null.
 */
fun v5_2.filterByMask(mask: Int): v5_2? {
    return if (mask and f.code > 0) this else null
}

/**
 * Fills user fields from restrictedData, then optional fields from the JSON. A missing key or a
 * value of the wrong type leaves that setting untouched.
 */
fun createTargetingParams(context: Context, json: JSONObject, restrictedData: RestrictedData): TargetingParams {
    val params = TargetingParams()
    params.setUserId(restrictedData.userId)
    val deviceLocation: Location? = restrictedData.getLocation(context).deviceLocation
    if (deviceLocation != null) {
        params.setDeviceLocation(deviceLocation)
    }
    params.setCountry(restrictedData.country)
    params.setCity(restrictedData.city)
    params.setZip(restrictedData.zip)
    // opt gives null for a missing key, and as? gives null for a non-string value such as a
    // number, so either case skips the setter.
    val storeUrl = json.opt("sturl") as? String
    if (storeUrl != null) {
        params.setStoreUrl(storeUrl)
    }
    // A Boolean is used directly. A String becomes true only for "true" in any case, so "yes" sets
    // paid to false. Any other type skips setPaid.
    val paid = when (val value = json.opt("paid")) {
        is Boolean -> value
        is String -> value.toBoolean()
        else -> null
    }
    if (paid != null) {
        params.setPaid(paid)
    }
    val keywords = json.opt("keywords") as? String
    if (keywords != null) {
        // The spread passes the array as varargs. Keywords like "a,b," pass just "a" and "b".
        params.setKeywords(*splitCommaList(keywords))
    }
    val blockedCategories = json.opt("bcat") as? String
    if (blockedCategories != null) {
        for (category in splitCommaList(blockedCategories)) {
            params.addBlockedAdvertiserIABCategory(category)
        }
    }
    val blockedDomains = json.opt("badv") as? String
    if (blockedDomains != null) {
        for (domain in splitCommaList(blockedDomains)) {
            params.addBlockedAdvertiserDomain(domain)
        }
    }
    val blockedApps = json.opt("bapps") as? String
    if (blockedApps != null) {
        for (app in splitCommaList(blockedApps)) {
            params.addBlockedApplication(app)
        }
    }
    params.setCity(restrictedData.city)
    return params
}

// Splits like Java's String.split(","), which drops trailing empty parts.
private fun splitCommaList(value: String): Array<String> {
    // An empty input returns an empty array without splitting.
    if (TextUtils.isEmpty(value)) {
        return emptyArray()
    }
    return try {
        // Only trailing empty parts are dropped: "a,,b," gives ["a", "", "b"], and ",,," gives an
        // empty array.
        value.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
    } catch (e: Exception) {
        emptyArray()
    }
}

/**
 * Appends "/" and l to the active endpoint and runs EndpointRequestTask with 20000L on
 * Dispatchers.IO, so the caller's thread is not used for the request.
 */
suspend fun p0_2.requestEndpoint(): Result<Any?> {
    val url = AppodealEndpoints.activeEndpoint + "/" + l
    return withContext(Dispatchers.IO) {
        EndpointRequestTask(20000L, this@requestEndpoint, url).execute()
    }
}

/**
 * For l4_2 receivers it first waits for p_2.b.a.j to emit non-null, then every receiver waits on
 * the network state flow. first has no timeout here, so the call stays suspended until those
 * values arrive.
 */
suspend fun h3_2.requestWithNetworkCheck(): Result<Any?> {
    if (this is l4_2) {
        p_2.b.a.j.first {
            it != null
        }
    }
    NetworkStatus.networkStateFlow.first {
        it != null
    }

    // The timeout is 10000L only for h6_2 receivers whose a() is non-null; all other receivers get
    // 20000L.
    val timeout = if ((this as? h6_2)?.a() != null) {
        10000L
    }
    else {
        20000L
    }
    // x4_2 receivers may supply their own base through c(). A null from c(), or any other receiver
    // type, falls back to the active endpoint.
    val endpoint = (this as? x4_2)?.c() ?: AppodealEndpoints.activeEndpoint
    val url = endpoint + "/" + e()
    return withContext(Dispatchers.IO) {
        NetworkRequestTask(timeout, this@requestWithNetworkCheck, url).execute()
    }
}

/**
 * Only these five types have names; any other AdType returns null.
 */
fun getAdTypeName(adType: AdType): String? {
    return when (adType) {
        AdType.Interstitial -> "interstitial"
        AdType.Rewarded -> "rewarded_video"
        AdType.Banner -> "banner"
        AdType.Mrec -> "mrec"
        AdType.Native -> "native"
        else -> null
    }
}

/**
 * Returns, in values() order, every AdType whose code shares a bit with code. A code of 0 gives an
 * empty list.
 */
fun getAdTypesForCode(code: Int): ArrayList<AdType> {
    val result = ArrayList<AdType>()
    AdType.values().forEach {
        if (it.code and code > 0) result.add(it)
    }

    return result
}

/**
 * The cast throws ClassCastException if segment.b.d is non-null but not a JSONObject.
 */
fun logMatchedSegment(segment: l_2) {
    Log.log(
        "Segment",
        "Set",
        "matched segment #${segment.a} (default - ${segment.a == -1L}): ${
        segment.b.d as JSONObject?
        }"
    )
}



fun checkNotNullArg(arg: Any?, message: String) {
    if (arg == null) {
        throw IllegalArgumentException(message)
    }
}

/**
 * Both null and "" are rejected.
 */
fun checkNotEmptyArg(arg: String?, message: String) {
    if (TextUtils.isEmpty(arg)) {
        throw IllegalArgumentException(message)
    }
}

/**
 * A non-null debugOverride wins, so an override of false with a default of true gives false. If
 * both are null, the result is false.
 */
fun isDebugEnabled(): Boolean {
    return debugOverride ?: debugDefault ?: false
}

/**
 * Only the indexes 1 through 7 have a key.
 */
fun getDebugPropertyKey(debugProperty: Int): String {
    return when (debugProperty) {
        4 -> "debug.appodeal.sdk.log"
        5 -> "debug.appodeal.sdk.loglevel"
        1 -> "debug.appodeal.sdk.postbid"
        2 -> "debug.appodeal.sdk.testmode"
        7 -> "debug.appodeal.sdk.networks"
        6 -> "debug.appodeal.sdk.testactivity"
        3 -> "debug.appodeal.sdk.url"
        else -> throw NullPointerException()
    }
}

fun AdSession.ensureSessionActive() {
    if (isFinished) {
        throw IllegalStateException("AdSession is finished")
    }
}

/**
 * Started is checked before finished, so a session that never started reports "not started" even
 * if it is finished.
 */
fun AdSession.ensureSessionStarted() {
    if (!isStarted) throw IllegalStateException("AdSession is not started")
    ensureSessionActive()
}

@JvmField
var retryCount = 0

@JvmField
var debugOverride: Boolean? = null
@JvmField
var debugDefault: Boolean? = null
@JvmField
var loggingEnabled = false
@JvmField
var storedValue = ""


@Synchronized
fun getDefaultInstance(): ErrorTracker {
    return ErrorTracker.getInstance()
}

/**
 * Bundle IDs from the properties are added only when none are already set, so earlier settings
 * win. A regex split keeps every part, so "a,b," also adds "".
 */
fun addBundleIdsFromProperties(options: SentryOptions, properties: Properties) {
    if (options.getBundleIds().isEmpty()) {
        val bundleIds = properties.getProperty("io.sentry.bundle-ids")
        options
            .getLogger()
            .log(SentryLevel.DEBUG, "Bundle IDs found: %s", bundleIds)
        if (bundleIds != null) {
            val bundleIdsSplit = bundleIds.split(",".toRegex()).toTypedArray()
            for (id in bundleIdsSplit) {
                options.addBundleId(id)
            }
        }
    }
}

/**
 * The UUID is applied only when none is set. A missing property sets null, which leaves it unset.
 */
fun setProguardUuidFromProperties(options: SentryOptions, properties: Properties) {
    if (options.getProguardUuid() == null) {
        val uuid = properties.getProperty("io.sentry.ProguardUuids")
        options
            .getLogger()
            .log(SentryLevel.DEBUG, "Proguard UUID found: %s", uuid)
        options.setProguardUuid(uuid)
    }
}

fun logReferrerWarning(message: String) {
    // The WARN message is written only if the tag's log level allows WARN.
    if (android.util.Log.isLoggable("InstallReferrerClient", android.util.Log.WARN)) {
        android.util.Log.w("InstallReferrerClient", message)
    }
}

/**
 * Attaches one listener, checking click first, then long-click, then touch. An item that is both
 * clickable and long-clickable gets only the click listener.
 */
fun ViewItem.bindClickListener(viewHolder: RecyclerView.ViewHolder, view: View) {
    if (this is ClickableItem) {
        view.setOnClickListener(ItemClickHandler(viewHolder, this, 1))
    } else if (this is LongClickableItem) {
        view.setOnLongClickListener(LongClickListenerImpl(viewHolder, this))
    } else if (this is TouchableItem) {
        view.setOnTouchListener(TouchListenerImpl(viewHolder, this))
    }
}

fun String.hashString(seed: Int): Int {
    return androidx.datastore.preferences.protobuf.a_2.e(this, seed, 31)
}

/**
 * Unlike getAdTypesForCode, this returns only the first matching type in values() order, or null.
 */
fun Int.findAdTypeByCode(): AdType? {
    return AdType.values().find { it.code and this > 0 }
}

/**
 * Transformations.map gives a LiveData that applies the mapper to each source value, and it
 * observes the source only while it has active observers.
 */
fun LiveData<Any?>.mapLiveData(function: BillingValueMapper): LiveData<Any?> {
    return Transformations.map(this, FunctionMapper(function))
}


fun MaterialDrawerSliderView.updateStickyFooterSelection(position: Int, selected: Boolean?) {
    if (position > -1 && stickyFooterView != null && stickyFooterView is LinearLayout) {
        val linearLayout = stickyFooterView as LinearLayout
        // When stickyFooterDivider is set, one leading child is skipped, so position 2 reads child
        // 3. Negative, out-of-range or non-LinearLayout cases do nothing.
        val pos = position + if (stickyFooterDivider) 1 else 0
        if (linearLayout.childCount > pos && pos >= 0) {
            // The cast throws if the child has no DrawerItem under this tag.
            val item = linearLayout.getChildAt(pos).getTag(R.id.material_drawer_item) as DrawerItem<*>
            DrawerItemHelper.selectFooterItem(this, item, linearLayout.getChildAt(pos), selected)
        }
    }
}

fun DrawerBuilder.setFooterMode(footerViewMode: Int) {
    // Each call replaces the whole NavigationConfig, dropping any fields set on the previous one.
    navigationConfig = NavigationConfig().apply { mode = footerViewMode }
}

fun DrawerBuilder.setSizeParams(width: Int) {
    // Each call replaces the whole ItemConfig, dropping any fields set on the previous one.
    itemConfig = ItemConfig().apply { this.width = width }
}

