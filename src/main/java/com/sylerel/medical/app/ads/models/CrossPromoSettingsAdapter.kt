/*
 * Supplies CrossPromoSettings for the cross-promo banners in two ways: toCrossPromoSettings
 * derives them from remote-config defaults, and CrossPromoSettingsAdapter lets Gson read and write
 * them as JSON. Both paths start from the same default timeout and interval constants, so settings
 * agree whichever path built them when a value is not given.
 */
package com.sylerel.medical.app.ads.models

import android.graphics.Color
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/** Milliseconds one cross-promo banner stays before the next one, when the config gives none. */
const val DEFAULT_CROSS_PROMO_SHOW_TIMEOUT: Long = 30_000L

/** Link banners shown before one premium banner, when the config gives none. */
const val DEFAULT_CROSS_PROMO_BANNER_INTERVAL: Int = 3

/**
 * Builds the default cross-promo settings from the remote-config defaults: the knob colour is the
 * banner background, the main-page icon colour the banner text; hidden promo shows no link
 * banners (interval 0). The icon bias and start day belong to the main-page promo, not to banners.
 */
fun toCrossPromoSettings(
    defaultColorKnob: String,
    defaultColorMainPageIcon: String,
    defaultAppIconVerticalBias: Int,
    defaultIsAlwaysHide: Boolean,
    defaultCountDaysToStartPromoOnMainPage: Int,
): CrossPromoSettings = CrossPromoSettings(
    showTimeout = DEFAULT_CROSS_PROMO_SHOW_TIMEOUT,
    backgroundColor = Color.parseColor(defaultColorKnob),
    textColor = Color.parseColor(defaultColorMainPageIcon),
    showLinksInDetailView = true,
    crossPromoBannerInterval = if (defaultIsAlwaysHide) 0 else DEFAULT_CROSS_PROMO_BANNER_INTERVAL,
)

/**
 * Reads and writes CrossPromoSettings by field name. Absent fields keep the defaults above (Gson
 * alone would leave them 0, and a 0 showTimeout makes the banner loop spin), colours may be ints or
 * "#RRGGBB" strings, unknown fields are skipped.
 */
class CrossPromoSettingsAdapter : TypeAdapter<CrossPromoSettings>() {

    // Writes all five fields. Colours go out as Long so the sign of an ARGB int is kept: opaque
    // #112233 is the Int 0xFF112233, written as -15654349, and readColor's nextLong().toInt()
    // restores the same Int.
    override fun write(out: JsonWriter, value: CrossPromoSettings?) {
        if (value == null) {
            // A null settings object is written as JSON null, which read turns back into null.
            out.nullValue()
            return
        }
        out.beginObject()
        out.name("showTimeout").value(value.showTimeout)
        out.name("backgroundColor").value(value.backgroundColor.toLong())
        out.name("textColor").value(value.textColor.toLong())
        out.name("showLinksInDetailView").value(value.showLinksInDetailView)
        out.name("crossPromoBannerInterval").value(value.crossPromoBannerInterval.toLong())
        out.endObject()
    }

    override fun read(reader: JsonReader): CrossPromoSettings? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        // Starts from the defaults so a field absent from the JSON keeps them; the colours and
        // showLinksInDetailView keep whatever CrossPromoSettings' own constructor gives.
        val settings = CrossPromoSettings(
            showTimeout = DEFAULT_CROSS_PROMO_SHOW_TIMEOUT,
            crossPromoBannerInterval = DEFAULT_CROSS_PROMO_BANNER_INTERVAL,
        )
        reader.beginObject()
        while (reader.hasNext()) {
            // skipValue consumes an unknown field's whole value, nested objects included, so the
            // next nextName lands on a name.
            when (reader.nextName()) {
                "showTimeout" -> settings.showTimeout = reader.nextLong()
                "backgroundColor" -> settings.backgroundColor = readColor(reader)
                "textColor" -> settings.textColor = readColor(reader)
                "showLinksInDetailView" -> settings.showLinksInDetailView = reader.nextBoolean()
                "crossPromoBannerInterval" -> settings.crossPromoBannerInterval = reader.nextInt()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return settings
    }

    // A string goes through Color.parseColor; anything else must be a number, which is read as
    // Long and narrowed to Int.
    private fun readColor(reader: JsonReader): Int =
        if (reader.peek() == JsonToken.STRING) Color.parseColor(reader.nextString())
        else reader.nextLong().toInt()
}
