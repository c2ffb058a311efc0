/*
 * Loads a JSON list of cross-promotion ads and, on each request, picks one banner and builds a
 * view helper to display it. `init` must run first: it fetches the list from the configured URL,
 * caches it, or falls back to the cached file and then the bundled raw resource, and
 * `configureAds` keeps only banner-type entries. `createBanner` asks `getBannerData` for a pick,
 * which is throttled by a show counter, filtered, ordered by priority and limited to text banners
 * when offline. It wraps the pick in a text, Lottie or Glide helper, or a default helper when
 * there is none.
 */
package com.sylerel.medical.app.ads.adsnetworks.crosspromo

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.ViewGroup
import com.sylerel.medical.app.ads.AdsConst
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.extension.*
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.helper.JsonHelper
import com.sylerel.medical.app.ads.adsnetworks.crosspromo.models.BannerData
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.premiumscreen.PremiumBayActivity
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import io.sentry.hints.AppServices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.core.AppLog
import org.json.JSONArray
import org.json.JSONException
import app.events.openUrl
import app.events.shareLink

class NetworkManagerCrossPromo {

    /**
     * Post-incremented on each pick; once it reaches the configured interval that call returns
     * null and the counter resets. With interval 3, calls return banners at counts 0, 1 and 2,
     * then null at count 3.
     */
    private var countCrossPromoShow = 0

    companion object {
        const val TAG = "NetworkManagerCrossPromo"
    }

    /**
     * While true, `getBannerData` returns null without touching the counter.
     */
    private var failedLoadCrossPromo: Boolean = false

    /**
     * Appended to by `configureAds` and never cleared, so a second `init` adds the entries again.
     */
    private val banners: ArrayList<BannerData> = ArrayList()

    /**
     * A JSONException stops the loop, but banners added before the failing element stay in the
     * list.
     */
    private fun configureAds(links: String) {
        try {
            val jsonArray = JSONArray(links)
            run {
                val len = jsonArray.length()
                for (i in 0 until len) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    // `optString` yields an empty string when `adType` is missing, which falls
                    // into the unknown-type branch.
                    val adType = jsonObject.optString("adType")
                    when (adType) {
                        AdsConst.AD_FORMAT.BANNER.toString() -> {
                            banners.add(jsonObject.getBanner())
                        }
                        else -> {
                            AppLog.debug(TAG) { "configureAds unknown type $adType" }
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            AppLog.error(TAG, e) { "configureAds failed" }
        }
    }

    private suspend fun getBannerData() = withContext(Dispatchers.Default) {
        var bannerData: BannerData? = null
        if (!failedLoadCrossPromo) {
            val showCount = countCrossPromoShow++
            if (showCount < AppServices.application().getConfig().crossPromoSettings.crossPromoBannerInterval) {
                // Drops excluded ids and any banner whose uri contains this app's own package
                // string.
                var candidates = banners.filterNot {
                    StaticData.excludedBannerIds()
                        .contains(it.id) || it.uri.contains("com.soft24hours.encyclopedia.molecular.biology.free.offline")
                }.toMutableList()
                if (candidates.isNotEmpty()) {
                    // Shuffling before the stable descending sort randomizes the order only among
                    // banners of equal weight.
                    candidates.shuffle()
                    if (candidates.size > 1) candidates.sortByDescending { it.priority.weight }

                    // Connectivity is checked only when candidates remain after filtering.
                    val cm =
                        AppServices.context().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val isNetworkConnected: Boolean
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        val nc = cm.getNetworkCapabilities(cm.activeNetwork)
                        isNetworkConnected = nc?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false
                    } else {
                        isNetworkConnected = cm.activeNetworkInfo?.isConnected ?: false
                    }
                    // Offline: keep only text banners
                    if (!isNetworkConnected) {
                        // Filtering keeps the priority order, so the top-ten pick below still
                        // favours heavier weights.
                        candidates = candidates.filter {
                            it.bannerType == AdsConst.CROSS_BANNER_TYPE.TEXT
                        }.toMutableList()
                    }
                    bannerData = if (candidates.isNotEmpty())
                        // Picks randomly among the first ten only. With 15 candidates, the index
                        // is 0 to 9, and the five lowest never show on this call.
                        candidates[java.util.Random().nextInt(minOf(candidates.size, 10))]
                    else null
                }
            } else countCrossPromoShow = 0
        }
        return@withContext bannerData
    }

    /**
     * Returns the default helper when no banner was picked, otherwise the helper matching the
     * banner's type.
     */
    suspend fun createBanner(parentFrameAds: ViewGroup, nextCrossPromo: () -> Unit) =
        withContext(Dispatchers.Default) {
            val bannerData = getBannerData()

            val context = parentFrameAds.context

            // Routes a clicked URL by its sign to the browser, the premium screen, or a share of
            // the text after the first colon. It then always calls `nextCrossPromo`, even when no
            // sign matches.
            val clickBannerListener: (String) -> Unit = { bannerUrl ->
                when {
                    bannerUrl.hasHttpSign ->
                        context.openUrl(bannerUrl)
                    bannerUrl.hasBayPremiumSign ->
                        PremiumBayActivity.startPremiumBayActivity(
                            R.string.BuyEventStartFromAds,
                            context
                        )
                    bannerUrl.hasShareSign ->
                        context.shareLink(bannerUrl.substringAfter(":"))
                }
                nextCrossPromo.invoke()
            }
            val banner = if (bannerData == null) AdsBannerCrossPromoHelperDefault(parentFrameAds)
            else {
                when (bannerData.bannerType) {
                    AdsConst.CROSS_BANNER_TYPE.TEXT ->
                        AdsBannerCrossPromoHelperText(
                            parentFrameAds,
                            bannerData,
                            clickBannerListener
                        )
                    // Unlike the text helper, the Lottie and Glide helpers also receive
                    // `nextCrossPromo` directly.
                    AdsConst.CROSS_BANNER_TYPE.LOTTIE ->
                        AdsBannerCrossPromoHelperLottie(
                            parentFrameAds,
                            bannerData,
                            nextCrossPromo, clickBannerListener
                        )
                    AdsConst.CROSS_BANNER_TYPE.GLIDE ->
                        AdsBannerCrossPromoHelperGlide(
                            parentFrameAds,
                            bannerData,
                            nextCrossPromo,
                            clickBannerListener
                        )
                }
            }
            return@withContext banner
        }

    suspend fun init(activity: Activity) {

        // A successful fetch overwrites the cached file. If the fetch, the file and the raw
        // resource all give null, `banners` stays empty and every pick returns null.
        var json: String? = JsonHelper.getJsonObject(AppServices.application().getConfig().promoLinksUrl)
        if (json != null)
            JsonHelper.setJsonToFile(activity, json)
        else
            json = JsonHelper.getJsonFromFile(activity) ?: JsonHelper.getJsonFromRaw(activity, R.raw.links)

        json?.let { configureAds(it) }
    }
}
