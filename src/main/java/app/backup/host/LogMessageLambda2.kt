package app.backup.host

import app.ui.layout.RowLayoutSizes

class LogMessageLambda2(private val index: Int) : () -> String {
    /**
     * Any index outside 0..4 yields the consent text. Index 1 reads preloadAheadItems on every
     * call, not at construction.
     */
    override fun invoke(): String = when (index) {
        0 -> "onLoadFinished"
        1 -> RowLayoutSizes.preloadAheadItems.toString()
        2 -> "ItemsListActivity onCreate"
        3 -> "onCrate isFirstAppOpen"
        4 -> "onShowAds adsManager.init"
        else -> "requestConsentInfo"
    }

    companion object {
        val onLoadFinished = LogMessageLambda2(0)
        val fetchDatabaseCount = LogMessageLambda2(1)
        val itemsActivityCreate = LogMessageLambda2(2)
        val firstAppOpen = LogMessageLambda2(3)
        val showAdsInit = LogMessageLambda2(4)
        val requestConsent = LogMessageLambda2(5)
    }
}
