/*
 * Lazy log messages for the main screen, picked by index and passed to the logger as functions;
 * the companion holds one shared instance per message.
 */
package app.backup.host

import app.ui.layout.RowLayoutSizes

class MainScreenLogMessage(private val index: Int) : () -> String {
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
        val onLoadFinished = MainScreenLogMessage(0)
        val preloadAheadItems = MainScreenLogMessage(1)
        val itemsActivityCreate = MainScreenLogMessage(2)
        val firstAppOpen = MainScreenLogMessage(3)
        val showAdsInit = MainScreenLogMessage(4)
        /**
         * Index 5 reaches the else branch, the consent text.
         */
        val requestConsent = MainScreenLogMessage(5)
    }
}
