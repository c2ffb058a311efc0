/*
 * Bundles several small helpers behind one class. The biggest is a JSON gradient parser: it reads
 * color stops, merges in optional opacity ("airbrush") stops, and builds a GradientColor. Other
 * parts check MRAID command properties, compute a clamped ratio and ignore network initialization
 * callbacks. Companion helpers build and locally broadcast web view event intents, map export list
 * names and turn on links in TextViews. The mutable `type` field is the shared state: constructors
 * set it, parseGradient reads it as the color stop count and may overwrite it, so a later call on
 * the same instance sees the new value.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.backup.ExportTypeData
import com.appodeal.ads.NetworkInitializationListener
import com.appodeal.ads.networking.LoadingError
import common.DetailBackgroundTask
import common.DetailMainTask
import gradient.GradientColor
import json.JsonReader
import keyframe.Keyframe
import app.rewardedads.ClickSpanHolder
import app.rewardedads.HighlightLinkMovementMethod
import app.mediation.MediationUtils
import mraid.MraidCommandValidator
import parser.ValueParser
import util.MathUtils
import webview.WebViewEventType

class WebViewHelper : MraidCommandValidator, NetworkInitializationListener,
    DetailBackgroundTask, ValueParser {
    /**
     * Read by parseGradient as the number of four-value color stops; parseGradient can overwrite
     * it, and -1 there means "infer from the data".
     */
    @JvmField
    var type: Int = 0

    /**
     * Two is the stop count parseGradient expects by default.
     */
    constructor() {
        type = 2
    }

    constructor(type: Int) {
        // Only kind 7 and kinds 20 to 29 are kept; any other kind falls back to 0.
        this.type = if (type == 7 || type in 20..29) type else 0
    }

    /**
     * Stores the kind unchecked, so this is the only constructor that can pass -1 (count inferred
     * by parseGradient); `extra` is not stored.
     */
    constructor(type: Int, extra: Int) {
        this.type = type
    }

    /**
     * The argument is not stored; the kind becomes 6.
     */
    constructor(source: Any?) {
        type = 6
    }

    /**
     * Sets nothing, so `type` keeps its default 0, and parseGradient then treats every value as an
     * airbrush pair.
     */
    constructor(first: Int, second: Int, third: Int)

    /**
     * Reads one flat list of numbers. The first `type * 4` are (position, red, green, blue) stops
     * with components in 0..1, and any remaining numbers are (position, opacity) pairs. The result
     * is a single gradient whose stops are the sorted union of both position sets.
     */
    override fun parseGradient(reader: JsonReader, gainMapWeight: Float): Any {
        val values = ArrayList<Float>()
        val inRatioArray = reader.peek() == 1 // The values may come wrapped in an array.
        // When true the array is opened here and closed after reading, so the reader ends just
        // past it.
        if (inRatioArray) {
            reader.beginArray()
        }
        while (reader.hasNext()) {
            values.add(reader.nextDouble().toFloat())
        }
        // Four values starting with 1 describe a single color; expand them to two stops.
        if (values.size == 4 && values[0].toFloat() == 1f) {
            values[0] = 0f
            values.add(1f)
            values.add(values[1])
            values.add(values[2])
            values.add(values[3])
            type = 2
        }
        if (inRatioArray) {
            reader.endArray()
        }
        // Example: 12 values give 3 stops; 14 values also give 3 stops, and the last 2 values
        // become one airbrush pair.
        if (type == -1) {
            type = values.size / 4
        }
        // `values` must hold at least `type * 4` numbers, or the read below throws
        // IndexOutOfBoundsException.
        val fractions = FloatArray(type)
        val colors = IntArray(type)
        val startIndex = type * 4
        run {
            var i = 0
            var r = 0
            var g = 0
            var b = 0
            // `i % 4` picks the field and `i / 4` picks the stop, so i = 6 is the green of stop 1.
            // Red and green are carried across iterations until blue completes the color.
            while (i < startIndex) {
                val f = i / 4
                val component = values[i].toDouble()
                when (i % 4) {
                    0 -> {
                        // Keeps positions rising. Example: a stop at 0.5 after a stop at 0.5 is
                        // stored as 0.51.
                        if (f > 0 && f.let { fractions[it - 1] } >= component) {
                            fractions[f] = component.toFloat() + 0.01f
                        } else {
                            fractions[f] = component.toFloat()
                        }
                    }
                    // Components are scaled and truncated, so 0.5 gives 127; color stops are
                    // always fully opaque.
                    1 -> r = (component * 255).toInt()
                    2 -> g = (component * 255).toInt()
                    3 -> {
                        b = (component * 255).toInt()
                        colors[f] = Color.argb(255, r, g, b)
                    }
                }
                i++
            }
        }

        val result = GradientColor(fractions, colors)
        if (values.size > startIndex) {
            // Append one or more airbrush stops.
            val airbrushCount = (values.size - startIndex) / 2
            val airbrushMidpoints = FloatArray(airbrushCount)
            val airbrushColors = FloatArray(airbrushCount)
            var a = 0
            var i = startIndex
            while (i < values.size) {
                if (i % 2 == 0) {
                    airbrushMidpoints[a] = values[i]
                } else {
                    airbrushColors[a] = values[i]
                    a++
                }
                i++
            }
            val existingMidPoints = result.positions
            // Merge airbrush midpoints with result midpoints.
            val finalMidpoints = if (existingMidPoints.isEmpty()) {
                airbrushMidpoints
            } else if (airbrushCount == 0) {
                existingMidPoints
            } else {
                val finalMidpointsWithDuplicates = FloatArray(existingMidPoints.size + airbrushCount)
                var airbrushDuplicates = 0
                var existingIndex = 0
                var airbrushIndex = 0
                for (idx in finalMidpointsWithDuplicates.indices) {
                    val existingMidpoint =
                        if (existingIndex < existingMidPoints.size) existingMidPoints[existingIndex] else Float.NaN
                    val airbrushMidpoint =
                        if (airbrushIndex < airbrushCount) airbrushMidpoints[airbrushIndex] else Float.NaN
                    // An exhausted list yields NaN; every comparison with NaN is false, so the
                    // other list's value is taken.
                    if (airbrushMidpoint.isNaN() || existingMidpoint < airbrushMidpoint) {
                        finalMidpointsWithDuplicates[idx] = existingMidpoint
                        existingIndex++
                    } else if (existingMidpoint.isNaN() || airbrushMidpoint < existingMidpoint) {
                        finalMidpointsWithDuplicates[idx] = airbrushMidpoint
                        airbrushIndex++
                    } else {
                        // Equal midpoints.
                        finalMidpointsWithDuplicates[idx] = existingMidpoint
                        existingIndex++
                        airbrushIndex++
                        airbrushDuplicates++
                    }
                }
                val finalMidpoints: FloatArray
                // Each duplicate leaves one unused slot at the end, which copyOf drops.
                if (airbrushDuplicates == 0) {
                    finalMidpoints = finalMidpointsWithDuplicates
                } else {
                    finalMidpoints =
                        finalMidpointsWithDuplicates.copyOf(finalMidpointsWithDuplicates.size - airbrushDuplicates)
                }
                finalMidpoints
            }

            // Compute colors for final midpoints.
            val finalColors = IntArray(finalMidpoints.size)
            for (computeColorIndex in finalColors.indices) {
                val midpoint = finalMidpoints[computeColorIndex]
                // binarySearch gives the index when found, otherwise -(insertion point) - 1. The
                // first search is over the color stop positions and the second over the airbrush
                // positions.
                var airbrushAfterIndex = fractions.binarySearch(midpoint)
                var airbrushBeforeIndex = airbrushMidpoints.binarySearch(midpoint)

                // If this midpoint exists in the gain map gradient, the airbrush color should be determined from the airbrush midpoints.
                if (airbrushAfterIndex >= 0 && airbrushBeforeIndex <= 0) {
                    val baseColor = result.colors[airbrushAfterIndex]
                    var airbrushAlpha = airbrushColors[0]
                    // Finds the first airbrush position at or past the midpoint (or the last one)
                    // and blends the opacity from the previous entry. Example: airbrush positions
                    // 0.2 and 0.8 with opacities 0 and 1 give a lerp fraction of (0.5 - 0.2) /
                    // (0.8 - 0.2) = 0.5 at midpoint 0.5. Positions beyond the last airbrush entry
                    // take its opacity.
                    finalColors[computeColorIndex] = if (airbrushCount >= 2 && midpoint > airbrushMidpoints[0]) {
                        // Lerp the airbrush alpha
                        var airbrushAlphaFound: Int? = null
                        for (o in 1 until airbrushCount) {
                            val airbrushIntervalEndMidpoint = airbrushMidpoints[o]
                            if (airbrushIntervalEndMidpoint < midpoint && o != airbrushCount - 1) continue

                            airbrushAlpha = if (airbrushIntervalEndMidpoint <= midpoint) {
                                airbrushColors[o]
                            } else {
                                val airbrushIntervalStartMidpoint = airbrushMidpoints[o - 1]
                                MathUtils.lerp(
                                    airbrushColors[o - 1],
                                    airbrushColors[o],
                                    (midpoint - airbrushIntervalStartMidpoint) / (airbrushIntervalEndMidpoint - airbrushIntervalStartMidpoint)
                                )
                            }
                            airbrushAlphaFound = Color.argb(
                                (airbrushAlpha * 255f).toInt(),
                                Color.red(baseColor),
                                Color.green(baseColor),
                                Color.blue(baseColor)
                            )
                            break
                        }
                        if (airbrushAlphaFound == null) {
                            throw IllegalArgumentException("Unreachable code.")
                        }
                        airbrushAlphaFound
                    } else {
                        Color.argb(
                            (airbrushAlpha * 255f).toInt(),
                            Color.red(baseColor),
                            Color.green(baseColor),
                            Color.blue(baseColor)
                        )
                    }
                } else {
                    // if this midpoint is not in the gain map gradient, the airbrush color should be determined from the gain map gradient
                    if (airbrushBeforeIndex < 0) {
                        airbrushBeforeIndex = -(airbrushBeforeIndex + 1)
                    }
                    val airbrushAlpha = airbrushColors[airbrushBeforeIndex]
                    // With one color stop, or at the first stop's position, the first color is
                    // used unchanged, including its full opacity.
                    finalColors[computeColorIndex] = if (result.colors.size >= 2 && midpoint != fractions[0]) {
                        var airbrushIndex: Int? = null
                        for (f in 1 until type) {
                            val gainMapStopMidpoint = fractions[f]
                            if (gainMapStopMidpoint < midpoint && f != type - 1) {
                                continue
                            }
                            val baseGainMapStopMidpoint = fractions[f - 1]
                            // This is the position inside the two surrounding color stops, kept
                            // within them past the end stops. The RGB is blended between them, while
                            // opacity comes from the airbrush entry at the insertion point.
                            val i = ((midpoint - baseGainMapStopMidpoint) / (gainMapStopMidpoint - baseGainMapStopMidpoint)).coerceIn(0f, 1f)
                            val baseColor = result.colors[f - 1]
                            val gainMapColor = result.colors[f]
                            airbrushIndex = Color.argb(
                                (airbrushAlpha * 255f).toInt(),
                                MediationUtils.interpolateColor(i, Color.red(baseColor), Color.red(gainMapColor)),
                                MediationUtils.interpolateColor(i, Color.green(baseColor), Color.green(gainMapColor)),
                                MediationUtils.interpolateColor(i, Color.blue(baseColor), Color.blue(gainMapColor))
                            )
                            break
                        }
                        if (airbrushIndex == null) {
                            throw IllegalArgumentException("Unreachable code.")
                        }
                        airbrushIndex
                    } else {
                        result.colors[0]
                    }
                }
            }
            // Without airbrush values the plain color stop gradient below is returned instead.
            return GradientColor(finalMidpoints, finalColors)
        }
        return result
    }

    override fun accepts(f: Float): Boolean {
        return false
    }

    override fun validate(t: Float): Boolean {
        throw IllegalStateException("not implemented")
    }

    /**
     * For every `type`, returns value / total clamped to at most 1, and 0 when either argument is
     * not positive. Example: (3, 4) gives 0.75, (5, 4) gives 1 and (3, 0) gives 0.
     */
    fun computeRatio(value: Int, total: Int): Float {
        return when (type) {
            9, 13 -> {
                if (total > 0 && value > 0) {
                    val videoRatio = value.toFloat() / total
                    return if (videoRatio > 1.0f) {
                        1.0f
                    } else videoRatio
                }
                0.0f
            }
            else -> {
                if (total > 0 && value > 0) {
                    val videoRatio = value.toFloat() / total
                    return if (videoRatio > 1.0f) {
                        1.0f
                    } else videoRatio
                }
                0.0f
            }
        }
    }

    /**
     * Both initialization callbacks do nothing and change no state.
     */
    override fun onInitializationFinished(initResult: Any?) {}

    override fun onInitializationFailed(error: LoadingError) {}

    companion object {
        /**
         * Receivers read the key under "EXTRA_KEY" and the event under "EXTRA_TYPE";
         * sendLocalBroadcast delivers it only within this app's process.
         */
        fun createEventIntent(i: Int, eventType: WebViewEventType?): Intent {
            return Intent("WEBVIEW_EVENT")
                .putExtra("EXTRA_KEY", i)
                .putExtra("EXTRA_TYPE", eventType)
        }
        /**
         * Matching is exact and case-sensitive; any other name throws a plain Exception.
         */
        fun toListType(type: String): ExportTypeData {
            return when (type) {
                "watch_later" -> {
                    ExportTypeData.WATCH_LATER
                }
                "history" -> {
                    ExportTypeData.HISTORY
                }
                "favorites" -> {
                    ExportTypeData.FAVORITES
                }
                else -> {
                    throw Exception("unknown type: $type")
                }
            }
        }
        /**
         * All views share one movement method instance. Linkify only marks the text each view
         * holds now, so call this after setting the text.
         */
        fun enableLinks(vararg textViews: TextView): HighlightLinkMovementMethod {
            val movementMethod = HighlightLinkMovementMethod()
            for (textView in textViews) {
                textView.run {
                    setMovementMethod(movementMethod)
                    Linkify.addLinks(this, Linkify.ALL)
                }
            }
            return movementMethod
        }
        fun sendLocalBroadcast(context: Context, intent: Intent) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
        }
    }

    override fun isEmpty(): Boolean {
        return true
    }

    /**
     * Membership is checked against DetailMainTask.supportedNames.
     */
    override fun isKnownName(property: String): Boolean {
        return DetailMainTask.supportedNames.contains(property)
    }

    /**
     * Drops the first 8 characters; a shorter string throws StringIndexOutOfBoundsException.
     */
    override fun stripPrefix(property: String): String {
        return property.substring(8)
    }

    /**
     * Only key presence is checked, not the values. Commands not listed pass with any properties.
     */
    override fun hasRequiredProperties(command: String, properties: HashMap<*, *>): Boolean {
        val supportedNames = DetailMainTask.supportedNames
        return when (command) {
            "setResizeProperties" -> {
                properties.containsKey("width") &&
                        properties.containsKey("height") &&
                        properties.containsKey("offsetX") &&
                        properties.containsKey("offsetY") &&
                        properties.containsKey("customClosePosition") &&
                        properties.containsKey("allowOffscreen")
            }
            "setOrientationProperties" -> {
                properties.containsKey("allowOrientationChange") &&
                        properties.containsKey("forceOrientation")
            }
            "useCustomClose" -> {
                properties.containsKey("useCustomClose")
            }
            "playVideo", "open" -> {
                properties.containsKey("url")
            }
            else -> true
        }
    }

    /**
     * Together with getDefaultValue this describes a 0..1 range, the same range computeRatio
     * clamps to.
     */
    override fun getMaxValue(): Float {
        return 1f
    }

    override fun getDefaultValue(): Float {
        return 0f
    }

    override fun createProvider(): Keyframe<*> {
        throw IllegalStateException("not implemented")
    }
}
