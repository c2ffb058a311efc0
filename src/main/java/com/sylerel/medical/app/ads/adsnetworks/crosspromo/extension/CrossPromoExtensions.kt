package com.sylerel.medical.app.ads.adsnetworks.crosspromo.extension

import android.content.Context
import com.sylerel.medical.app.ads.AdsConst
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.models.BannerData
import com.sylerel.medical.app.data.models.Link
import org.json.JSONObject

/*
 * Signs of the cross-promo links JSON (raw/links and the promo links URL). A banner's "uri" is what
 * a click does, its "bannerUrl" what is shown:
 *   http(s)://...        open the URL / load the picture or animation from the net
 *   bay_premium:<from>   open the premium screen
 *   share:<title>        share the app
 *   raw:<name>           a bundled res/raw animation (Lottie)
 *   drawable:<name>      a bundled drawable (Glide)
 */
const val BAY_PREMIUM_SIGN = "bay_premium:"
const val SHARE_SIGN = "share:"
const val RAW_SIGN = "raw:"
const val DRAWABLE_SIGN = "drawable:"

val String.hasHttpSign: Boolean
    get() = startsWith("http://") || startsWith("https://")

val String.hasBayPremiumSign: Boolean
    get() = startsWith(BAY_PREMIUM_SIGN)

val String.hasShareSign: Boolean
    get() = startsWith(SHARE_SIGN)

val String.hasRawSign: Boolean
    get() = startsWith(RAW_SIGN)

val String.hasDrawableSign: Boolean
    get() = startsWith(DRAWABLE_SIGN)

/**
 * One banner entry: id, bannerType (TEXT / LOTTIE / GLIDE), applicationId, uri, bannerUrl,
 * priority (HIGH / MEDIUM / LOW) and definition (the text of a TEXT banner).
 */
fun JSONObject.getBanner(): BannerData = BannerData(
    id = optInt("id"),
    bannerType = AdsConst.CROSS_BANNER_TYPE.valueOf(optString("bannerType", "TEXT").uppercase()),
    applicationId = optString("applicationId"),
    uri = optString("uri"),
    bannerUrl = optString("bannerUrl"),
    priority = Link.PRIORITY.valueOf(optString("priority", "LOW").uppercase()),
    definition = optString("definition"),
)

/** "raw:name" -> the res/raw id of name as a string, or null when there is no such resource. */
fun Context.getRawResIdAsString(bannerUrl: String): String? {
    // substringAfter keeps the whole string when the sign is absent, so "intro" is looked up as it
    // stands; getIdentifier returns 0 for an unknown name.
    val id = resources.getIdentifier(bannerUrl.substringAfter(RAW_SIGN), "raw", packageName)
    return if (id != 0) id.toString() else null
}

/** "drawable:name" -> an android.resource:// uri of that drawable, or null when there is none. */
fun getDrawableUriAsString(context: Context, bannerUrl: String): String? {
    val id = context.resources.getIdentifier(bannerUrl.substringAfter(DRAWABLE_SIGN), "drawable", context.packageName)
    return if (id != 0) "android.resource://${context.packageName}/$id" else null
}
