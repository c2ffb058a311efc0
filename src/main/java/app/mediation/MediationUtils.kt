/*
 * Bundles static helpers for an ad-mediation custom event and for a JavaScript storage bridge.
 * loadAd logs the Google Mobile Ads configuration and asks isPriceMatched to compare the floor
 * price in the server parameter JSON with the threshold and operator in the mediation extras. It
 * then hands either createAd's result or an AdError to the load callback. The storage helpers take
 * URL-encoded names and Base64 payloads from a StorageBridge and pass the names through
 * KeyDecoder. They read or write SharedPreferences or private files and answer by evaluating
 * nativeStorage script calls, with validateArgs gating each step and internalError as the shared
 * failure reply. The rest are stateless utilities: number parsing, sRGB color blending, frame ad
 * construction through FrameParser and a binary search over offset tables.
 */
package app.mediation

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.Base64
import android.util.Pair
import androidx.sqlite.db.SupportSQLiteStatement
import app.ads.AdWrapper
import app.ads.PriceRule
import app.ads.ScaledAdWrapper
import app.billing.db.AugmentedSkuDao
import app.billing.db.CachedPurchase
import app.billing.db.PurchaseDao
import app.billing.db.AugmentedSkuDetails
import app.codec.KeyDecoder
import app.common.ConfigRepository
import app.common.ShowAdsRunnable
import app.dispatch.AdsLogMessage
import app.dispatch.ReaderException
import app.dispatch.ShowBannerInFrameJob
import app.display.RunAdsFlowJob
import app.frames.CenterStrategy
import app.frames.CropStrategy
import app.frames.FitStrategy
import app.frames.FrameParser
import app.frames.OverlayStrategy
import app.storage.DatabaseInstaller
import app.tasks.DetailMainTask
import app.ui.callbacks.ResourceResult
import app.util.StorageBridge
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.appodeal.ads.adapters.admobmediation.customevent.d
import com.appodeal.ads.ext.logInternal
import com.appodeal.ads.modules.common.internal.adunit.ImpressionLevelData
import com.appodeal.ads.utils.Log
import com.google.android.exoplayer2.offline.c_2
import com.google.android.exoplayer2.video.a_2
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.mediation.MediationAdConfiguration
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import io.grpc.stub.q_2
import io.sentry.i0_2
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.URLDecoder
import java.text.NumberFormat
import java.text.ParseException
import java.util.Locale
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import org.json.JSONException
import org.json.JSONObject

/**
 * Subclasses supply createAd, which loadAd calls only when the price check passes; the companion
 * helpers need no instance.
 */
abstract class MediationUtils : q_2 {

    open fun loadAd(adConfiguration: MediationAdConfiguration, callback: MediationAdLoadCallback<Any, Any>) {
        val serverParameters = adConfiguration.serverParameters
        val serverParametersBuilder = StringBuilder()
        // The loops only build log text; isPriceMatched reads the same bundles again below.
        for (key in serverParameters.keySet()) {
            serverParametersBuilder.append("[" + key + ": " + serverParameters.get(key) + "], ")
        }
        logInternal(TAG, "loadAd --> server parameters: " + serverParametersBuilder.toString())

        val mediationExtras = adConfiguration.mediationExtras
        val mediationExtrasBuilder = StringBuilder()
        for (key in mediationExtras.keySet()) {
            mediationExtrasBuilder.append("[" + key + ": " + mediationExtras.get(key) + "], ")
        }
        logInternal(TAG, "loadAd --> appodeal parameters: " + mediationExtrasBuilder.toString())

        try {
            // A true match is the only path to onSuccess; a missing parameter, missing threshold
            // or unknown operator all report the no-fill error with code 3.
            if (isPriceMatched(adConfiguration)) {
                logInternal(TAG, "onSuccess --> Is price matched. Return no fill Admob mediation.")
                callback.onSuccess(createAd(adConfiguration))
            } else {
                logInternal(TAG, "onFailure --> Isn't price matched. Waiting Admob mediation request.")
                callback.onFailure(
                    AdError(3, "Appodeal custom event no fill error", "com.google.ads.mediation.appodeal")
                )
            }
        } catch (e: Exception) {
            // Malformed parameter JSON or an unparsable price string throws out of isPriceMatched
            // and is reported here as a failure with code 0.
            logInternal(TAG, "onFailure --> exception: $e", e)
            callback.onFailure(
                AdError(
                    0,
                    e.localizedMessage ?: "Appodeal parsing custom event internal error",
                    "com.google.ads.mediation.appodeal"
                )
            )
        }
    }

    /**
     * Its return value is passed unchanged to callback.onSuccess.
     */
    abstract fun createAd(adConfiguration: MediationAdConfiguration): Any

    abstract fun provide(): Any

    companion object {

        private const val TAG = "CustomEventLoader"

        @JvmField
        var mode: Int = 2

        @JvmStatic
        fun attachListener(hub: i0_2) {
            hub.i(c_2(5))
        }

        // Resumes with the exception from the default dispatcher, so it is rethrown after a suspension.
        @JvmStatic
        suspend fun suspendAndThrow(exception: Exception) {
            suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
                Dispatchers.Default.dispatch(continuation.context, Runnable {
                    continuation.intercepted().resumeWithException(exception)
                })
                // Returning COROUTINE_SUSPENDED makes the caller suspend; the exception surfaces
                // when the dispatched Runnable resumes the intercepted continuation, so the
                // function never returns normally.
                COROUTINE_SUSPENDED
            }
        }

        @JvmStatic
        fun extractImpressionData(info: ResponseInfo): ImpressionLevelData? {
            var impressionLevelData: ImpressionLevelData? = null
            try {
                logInternal(TAG, "response info: " + info.adapterResponses)
                // Responses whose mediation adapter is the named class are skipped, leaving the
                // result null.
                if ("com.appodeal.ads.adapters.admobmediation.AppodealCustomEvent" != info.mediationAdapterClassName) {
                    // Only adapter responses that carry an adError are read; each one's
                    // "parameter" credential is parsed as JSON, and the last one whose
                    // "appodeal_pf" parses wins, so failed responses priced 0.8 then 1.2 give a
                    // cpm of 1.2.
                    val price = info.adapterResponses
                        .filter { response -> response.adError != null }
                        .mapNotNull { response ->
                            response.credentials.getString("parameter")?.let { parameter ->
                                JSONObject(parameter).opt("appodeal_pf").parseNumber()
                            }
                        }
                        .lastOrNull()

                    if (price != null) {
                        // The demand source comes from the adapter that loaded, not from the one
                        // whose price was taken, and may be null.
                        impressionLevelData = ImpressionLevelData(
                            cpm = price,
                            demandSource = info.loadedAdapterResponseInfo?.adSourceName
                        )
                    }
                }
            } catch (e: Exception) {
                // Any parse failure is logged and swallowed, so callers get null instead of an
                // exception.
                Log.log(e)
            }
            return impressionLevelData
        }

        @JvmStatic
        @Throws(ParseException::class)
        fun Any?.parseNumber(): Double? {
            // Only Double, Int and String are converted; any other type, such as Long, Float or
            // null, yields null.
            return when (this) {
                is Double -> this
                is Int -> this.toDouble()
                is String -> {
                    // The separator that appears later counts as the decimal point: "1,234.5" has
                    // '.' after ',' and uses the Taiwan locale, whose decimal separator is '.',
                    // while "12,5" or "12" (indexOf gives -1 for the absent character) use the
                    // device's default locale.
                    val format = if (this.indexOf('.') > this.indexOf(',')) {
                        NumberFormat.getInstance(Locale.TAIWAN)
                    } else {
                        NumberFormat.getInstance()
                    }
                    // NumberFormat.parse reads from the start and stops at the first unusable
                    // character, so "1.5x" gives 1.5, while text with no leading number throws
                    // ParseException.
                    return format.parse(this)?.toDouble()
                }
                else -> null
            }
        }

        @JvmStatic
        @Throws(ParseException::class, JSONException::class)
        fun isPriceMatched(configuration: MediationAdConfiguration): Boolean {
            val serverParameters = configuration.serverParameters
            val parameter = serverParameters.getString("parameter")
            var rule: PriceRule? = null
            // Without a "parameter" string the price stays null and the method returns false
            // without reading the extras.
            val price = if (parameter == null) {
                null
            } else {
                JSONObject(parameter).opt("appodeal_pf").parseNumber()
            }
            if (price != null) {
                val mediationExtras = configuration.mediationExtras
                // Bundle.get returns the threshold untyped, so it may be stored as Double, Int or
                // String.
                val threshold = mediationExtras.get("appodeal_pf").parseNumber()
                if (threshold != null) {
                    // Each operator string maps to a PriceRule built by d with its own code; any
                    // other string, or none, leaves rule null.
                    rule = when (mediationExtras.getString("appodeal_pf_compare")) {
                        ">=" -> d(threshold, 2)
                        "==" -> d(threshold, 0)
                        "<=" -> d(threshold, 4)
                        ">" -> d(threshold, 1)
                        "<" -> d(threshold, 3)
                        else -> null
                    }
                }
                if (rule == null) {
                    return false
                }
                // The selected rule's matcher is applied to the server price, and its answer is
                // the result.
                @Suppress("UNCHECKED_CAST")
                val matcher = rule.matcher as (Double) -> Boolean
                return matcher.invoke(price)
            }
            return false
        }

        @JvmStatic
        fun internalError(callbackId: StorageBridge?) {
            // A null bridge sends nothing.
            callbackId?.evaluate("nativeStorage.fireErrorEvent('internal error');")
        }

        @JvmStatic
        fun readDefaultsNow(callbackId: StorageBridge?, key: String?) {
            // validateArgs returns true after it has already sent the error, so callers just
            // return.
            if (validateArgs(callbackId, key)) {
                return
            }
            try {
                // The key is URL-decoded, run through KeyDecoder, and must read "<preferences
                // name>/<entry key>"; "prefs/token/x" uses "prefs" and "token", while a key with
                // no '/' throws on index 1 and reaches the catch below.
                val decodedKey = KeyDecoder.decode(URLDecoder.decode(key, "UTF-8")).split("/")
                val decodedPair = Pair(decodedKey[0], decodedKey[1])
                if (validateArgs(
                        callbackId,
                        decodedPair.first,
                        decodedPair.second
                    )
                ) {
                    return
                }

                val sharedPrefs = callbackId!!.context.applicationContext
                    .getSharedPreferences(
                        decodedPair.first,
                        Context.MODE_PRIVATE
                    )
                // An absent entry reads as "", which the next validateArgs call turns into an
                // error reply.
                val data = sharedPrefs.getString(decodedPair.second, "")

                if (validateArgs(callbackId, data)) {
                    return
                }
                // The reply echoes the caller's original encoded key, with the value as UTF-8
                // bytes in unwrapped Base64.
                evaluateStorageEvent(
                    callbackId,
                    "fireReadDefaultsSuccessEvent",
                    key,
                    Base64.encodeToString(data!!.toByteArray(), Base64.NO_WRAP)
                )
            } catch (t: Throwable) {
                t.printStackTrace()
                internalError(callbackId)
            }
        }

        @JvmStatic
        fun evaluateStorageEvent(callbackId: StorageBridge?, event: String?, key: String?, data: String?) {
            if (callbackId != null) {
                // The script has the form nativeStorage.<event>("<key>", "<data>"); with key and
                // data escaped.
                val script = StringBuilder("nativeStorage.")
                    .append(event)
                    .append("(\"")
                    .append(escapeJsString(key))
                    .append("\", \"")
                    .append(escapeJsString(data))
                    .append("\");")
                    .toString()
                callbackId.evaluate(script)
            }
        }

        // Escapes a value for use inside a double-quoted JavaScript string literal.
        private fun escapeJsString(value: String?): String {
            // A null value becomes the text "null", since toString is called on the nullable
            // String.
            val text = value.toString()
            val builder = StringBuilder(text.length)
            for (c in text) {
                if ((c in 'a'..'z') || (c in 'A'..'Z') || (c in '0'..'9') ||
                    c == '%' || c == '_' || c == '.' || c == '-' || c == '+' || c == '=' || c == '/' || c == ' '
                ) {
                    builder.append(c)
                } else {
                    builder.append(String.format(Locale.US, "\\u%04x", c.code))
                }
            }
            return builder.toString()
        }

        // Returns true (and reports an internal error) when the bridge is unusable or any argument is empty.
        @JvmStatic
        fun validateArgs(
            callbackId: StorageBridge?,
            vararg args: String?
        ): Boolean {
            // A bridge is usable only when it is non-null, not destroyed and has a context;
            // TextUtils.isEmpty then rejects both null and "" arguments.
            if (callbackId != null && !callbackId.isDestroyed && callbackId.context != null) {
                for (arg in args) {
                    if (TextUtils.isEmpty(arg)) {
                        internalError(callbackId)
                        return true
                    }
                }
                return false
            }
            internalError(callbackId)
            return true
        }

        @JvmStatic
        fun createArtificialFrame(name: String, exception: Exception): StackTraceElement {
            // Requires a non-empty stack trace, since index 0 is read directly; only that frame's
            // file name and line are kept.
            val element = exception.stackTrace[0]
            return StackTraceElement("_COROUTINE.$name", "_", element.fileName, element.lineNumber)
        }

        @JvmStatic
        fun writeDefaultsNow(callbackId: StorageBridge?, key: String?, data: String?) {
            // Validation runs twice: on the raw encoded arguments here and on the decoded name
            // parts below.
            if (validateArgs(callbackId, key, data)) {
                return
            }
            try {
                val decodedKey = KeyDecoder.decode(URLDecoder.decode(key, "UTF-8"))
                // The data is URL-decoded, Base64-decoded and stored as a UTF-8 string; invalid
                // Base64 throws into the catch.
                val byteData =
                    Base64.decode(URLDecoder.decode(data, "UTF-8"), Base64.NO_WRAP)
                val decodedPair = decodedKey.split("/")
                val pair = Pair(decodedPair[0], decodedPair[1])

                if (validateArgs(
                        callbackId,
                        pair.first,
                        pair.second
                    )
                ) {
                    return
                }
                val activity = callbackId!!.context.applicationContext
                val serialized = String(byteData)
                val sharedPrefs = activity.getSharedPreferences(pair.first,
                    Context.MODE_PRIVATE)

                // apply() writes asynchronously and no success event is sent, so the page hears
                // only about failures.
                sharedPrefs
                    .edit()
                    .putString(
                        pair.second,
                        serialized
                    )
                    .apply()
            } catch (t: Throwable) {
                t.printStackTrace()
                internalError(callbackId)
            }
        }

        @JvmStatic
        fun readFileNow(callbackId: StorageBridge?, file: String?) {
            if (validateArgs(
                    callbackId,
                    file
                )
            ) {
                return
            }
            var `in`: FileInputStream? = null
            var out: ByteArrayOutputStream? = null
            try {
                val fileName = KeyDecoder.decode(URLDecoder.decode(file, "UTF-8"))
                val context = callbackId!!.context.applicationContext
                val ref = context.getFileStreamPath(fileName)
                // A missing file is reported as an error before any stream is opened.
                if (ref?.exists() != true) {
                    internalError(callbackId)
                    return
                }

                `in` = context.openFileInput(fileName)
                out = ByteArrayOutputStream()
                val buffer = ByteArray(8192)
                if (`in` != null) {
                    var len: Int
                    while (-1 != `in`.read(buffer).also { len = it }) {
                        out.write(buffer, 0, len)
                    }
                }

                val data = out.toByteArray()
                // An empty file is treated as an error, not as a success with empty data.
                if (data.size > 0) {
                    evaluateStorageEvent(
                        callbackId,
                        "fireReadFileSuccessEvent",
                        file,
                        Base64.encodeToString(data, Base64.NO_WRAP)
                    )
                } else {
                    internalError(callbackId)
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                internalError(callbackId)
            } finally {
                // Runs on every path, including the early return for a missing file.
                ConfigRepository.closeQuietly(`in`)
                ConfigRepository.closeQuietly(out)
            }
        }

        @JvmStatic
        fun writeFileNow(callbackId: StorageBridge?, file: String?, data: String?) {
            if (validateArgs(
                    callbackId,
                    file,
                    data
                )
            ) {
                return
            }
            var out: FileOutputStream? = null
            try {
                val fileName = KeyDecoder.decode(URLDecoder.decode(file, "UTF-8"))

                val dataBytes =
                    Base64.decode(URLDecoder.decode(data, "UTF-8"), Base64.NO_WRAP)
                // Re-checking the decoded bytes as a string rejects an empty payload before the
                // file is opened.
                if (validateArgs(
                        callbackId, fileName, String(dataBytes)
                    )
                ) {
                    return
                }
                val context = callbackId!!.context.applicationContext
                // MODE_PRIVATE replaces any existing content instead of appending.
                out = context.openFileOutput(fileName, Context.MODE_PRIVATE)
                out.write(dataBytes)
            } catch (t: Throwable) {
                t.printStackTrace()
                internalError(callbackId)
            } finally {
                // A flush failure is logged on its own so closeQuietly still runs; after the early
                // return out is null and only the flush is skipped.
                if (out != null) {
                    try {
                        out.flush()
                    } catch (flushError: Throwable) {
                        ShowAdsRunnable.logError(flushError)
                    }
                }
                ConfigRepository.closeQuietly(out)
            }
        }

        // sRGB component to linear light
        @JvmStatic
        fun srgbToLinear(f: Float): Float {
            // Values up to 0.04045 use the linear segment and the rest the 2.4 power curve, so 0.5
            // maps to about 0.214.
            return if (f <= 0.04045f) {
                f / 12.92f
            } else Math.pow(((f + 0.055f) / 1.055f).toDouble(), 2.4000000953674316).toFloat()
        }

        // linear light component back to sRGB
        @JvmStatic
        fun linearToSrgb(f: Float): Float {
            // Inverse of srgbToLinear with exponent 1/2.4 in float precision; 0.214 maps back to
            // about 0.5.
            return if (f <= 0.0031308f) {
                f * 12.92f
            } else (1.055f * Math.pow(f.toDouble(), 0.4166666567325592) - 0.055f).toFloat()
        }

        // Blends two ARGB colors in linear light; alpha is blended directly.
        @JvmStatic
        fun interpolateColor(progress: Float, colorFrom: Int, colorTo: Int): Int {
            // Equal colors skip the float round trip and come back exact.
            if (colorFrom == colorTo) {
                return colorFrom
            }

            val f = Color.alpha(colorFrom).toFloat() / 255.0f
            val f2 = srgbToLinear(Color.red(colorFrom).toFloat() / 255.0f)
            val f3 = srgbToLinear(Color.green(colorFrom).toFloat() / 255.0f)
            val f4 = srgbToLinear(Color.blue(colorFrom).toFloat() / 255.0f)
            val f5 = Color.alpha(colorTo).toFloat() / 255.0f
            val f6 = srgbToLinear(Color.red(colorTo).toFloat() / 255.0f)
            val f7 = srgbToLinear(Color.green(colorTo).toFloat() / 255.0f)
            val f8 = srgbToLinear(Color.blue(colorTo).toFloat() / 255.0f)
            // Channels blend in linear light: opaque black to white at progress 0.5 gives linear
            // 0.5, which encodes to round(0.735 × 255) = 188, or 0xFFBCBCBC, not 0xFF808080.
            val lerp = (f6 - f2) * progress + f2
            val lerp2 = (f7 - f3) * progress + f3
            val lerp3 = (f8 - f4) * progress + f4
            // Alpha is blended without gamma conversion and placed in the top byte; progress 0
            // gives colorFrom's channels and 1 gives colorTo's, up to rounding.
            val alpha = Math.round(((f5 - f) * progress + f) * 255.0f) shl 24
            return Math.round(linearToSrgb(lerp) * 255.0f) shl 16 or alpha or
                    (Math.round(linearToSrgb(lerp2) * 255.0f) shl 8) or Math.round(
                linearToSrgb(
                    lerp3
                ) * 255.0f
            )
        }

        @JvmStatic
        @Throws(ReaderException::class)
        fun createFrameAd(callbackId: ShowBannerInFrameJob, scaledAd: ResourceResult): AdWrapper {
            // Fit strategy at scale 1, wrapped with code 0.
            return AdWrapper(FrameParser.parse(callbackId, scaledAd, 1f, FitStrategy, false), 0)
        }

        @JvmStatic
        @Throws(ReaderException::class)
        fun createScaledAd(callbackId: AdsLogMessage, scaledAd: ResourceResult, isTablet: Boolean): ScaledAdWrapper {
            // Only tablets are parsed at RunAdsFlowJob.density(); other devices use scale 1, both
            // with the center strategy.
            return ScaledAdWrapper(FrameParser.parse(callbackId, scaledAd, if(isTablet) RunAdsFlowJob.density() else 1f, CenterStrategy, false), 0)
        }

        @JvmStatic
        @Throws(ReaderException::class)
        fun createNativeAd(callbackId: ShowBannerInFrameJob, scaledAd: ResourceResult): AdWrapper {
            // Crop strategy at scale 1, wrapped with code 2.
            return AdWrapper(FrameParser.parse(callbackId, scaledAd, 1f, CropStrategy, false), 2)
        }

        @JvmStatic
        @Throws(ReaderException::class)
        fun createOverlayAd(callbackId: ShowBannerInFrameJob, scaledAd: ResourceResult): AdWrapper {
            // The only factory that always uses density and passes true as FrameParser's last
            // argument; wrapped with code 3.
            return AdWrapper(FrameParser.parse(callbackId, scaledAd, RunAdsFlowJob.density(), OverlayStrategy, true), 3)
        }

        @JvmStatic
        fun wrapSample(format: a_2, sample: Any?): DetailMainTask {
            return DetailMainTask(format, sample)
        }

        // Binary search for target + 1 among the first chunks.size offsets; a miss yields its insertion point.
        @JvmStatic
        fun findIndexForTime(table: DatabaseInstaller, target: Int): Int {
            // Only the first chunks.size entries of offsets are searched.
            val offsets = table.offsets
            // For offsets [0, 10, 20], target 9 finds 10 at index 1; target 14 looks for 15,
            // narrows low to 2 and returns 2.
            val value = target + 1
            var low = 0
            var high = table.chunks.size - 1
            var index: Int
            while (true) {
                if (low <= high) {
                    // ushr 1 keeps the midpoint non-negative even if low + high overflows Int.
                    index = (low + high) ushr 1
                    val current = offsets[index]
                    if (current < value) {
                        low = index + 1
                        continue
                    }
                    if (current > value) {
                        high = index - 1
                        continue
                    }
                } else {
                    index = -low - 1
                }
                // A miss leaves index at -low - 1, and inv() turns it back into low, so the result
                // is never negative.
                return if (index < 0) index.inv() else index
            }
        }
    }
}
