/*
 * Enum names are used directly as tracking keys and as values matched against the links JSON
 * fields.
 */
package com.sylerel.medical.app.ads

/**
 * Names shared by the ads code: the networks (tracking key), the ad formats (tracking key and the
 * links JSON "adType") and the cross-promo banner kinds (links JSON "bannerType").
 */
object AdsConst {
    enum class NETWORKS { ADMOB, APPODEAL }

    enum class AD_FORMAT { BANNER, INTERSTITIAL, REWARDED }

    enum class CROSS_BANNER_TYPE { TEXT, LOTTIE, GLIDE }
}
