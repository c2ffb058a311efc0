package app.backup.host

import app.detail.LinkInfo
import com.appodeal.ads.nativead.c_2
import com.sylerel.medical.app.ads.AdsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ShowAdsAfterLoadCoroutine(activity: BaseItemListActivity, item: LinkInfo) {
    // The progress bar appears on the main thread before the interstitial is requested.
    withContext(Dispatchers.Main.immediate) {
        InitMainCoroutine(activity)
    }
    AdsManager.adsManagerInstance.showInterstitialAds(activity, c_2(item, 13))
}
