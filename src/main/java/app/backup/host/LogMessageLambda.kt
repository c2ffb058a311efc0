/*
 * A single Function0 type covers 30 behaviours, selected by the index fixed at construction. The
 * companion creates one shared instance for each index from 0 through 29, and callers pass these
 * instances to AppLog or invoke them directly. invoke sends eight indices (9, 11 and 19 to 24) to
 * perform and returns Unit for them; perform may switch session preferences or post an event.
 * Every other index returns its log text from message.
 */
package app.backup.host

import app.core.AppLog
import app.events.ExportImportEvent
import app.events.AppUtils
import app.events.ClearHistoryEvent
import app.events.FulltextRewardedSuccessEvent
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper

/**
 * Function0 с 30 вариантами: одни возвращают строку для лога,
 * другие выполняют действие и возвращают Unit. Экземпляры хранятся в companion.
 */
class LogMessageLambda(private val index: Int) : Function0<Any> {
    companion object {
        @JvmField val fulltextRewardedSuccessLog = LogMessageLambda(0)
        @JvmField val interstitialShownLog = LogMessageLambda(1)
        @JvmField val interstitialShownThreadLog = LogMessageLambda(2)
        @JvmField val interstitialShownLog2 = LogMessageLambda(3)
        @JvmField val interstitialShownThreadLog2 = LogMessageLambda(4)
        @JvmField val refreshWatchLaterLoaderLog = LogMessageLambda(5)
        @JvmField val saveInstanceStateLog = LogMessageLambda(6)
        @JvmField val refreshWatchLaterLog = LogMessageLambda(7)
        @JvmField val scrollStateChangedLog = LogMessageLambda(8)
        @JvmField val turnOnFulltextForSession = LogMessageLambda(9)
        @JvmField val rewardedFulltextDismissLog = LogMessageLambda(10)
        @JvmField val postFulltextRewardedSuccess = LogMessageLambda(11)
        @JvmField val startDetailLog = LogMessageLambda(12)
        @JvmField val startDetailLog2 = LogMessageLambda(13)
        @JvmField val withContextMainLog = LogMessageLambda(14)
        @JvmField val scannerOnlineFailedLog = LogMessageLambda(15)
        @JvmField val installReferrerDisconnectedLog = LogMessageLambda(16)
        @JvmField val installReferrerFeatureNotSupportedLog = LogMessageLambda(17)
        @JvmField val installReferrerServiceUnavailableLog = LogMessageLambda(18)
        @JvmField val exportImportNegativeClose = LogMessageLambda(19)
        @JvmField val turnOnClearHistoryForSession = LogMessageLambda(20)
        @JvmField val clearHistoryDialogDismiss = LogMessageLambda(21)
        @JvmField val exportImportDialogDismiss = LogMessageLambda(22)
        @JvmField val turnOnExportImportForSession = LogMessageLambda(23)
        @JvmField val clearHistoryNegativeClose = LogMessageLambda(24)
        @JvmField val canceledLog = LogMessageLambda(25)
        @JvmField val installedLog = LogMessageLambda(26)
        @JvmField val initLog = LogMessageLambda(27)
        @JvmField val installFeatureFailureLog = LogMessageLambda(28)
        @JvmField val downloadFulltextStartLog = LogMessageLambda(29)
    }

    /**
     * This action list must stay in step with the cases in perform. An index listed here but not
     * handled in perform does nothing. An index missing from this list returns text from message,
     * even if perform has a case for it.
     */
    override fun invoke(): Any {
        return when (index) {
            9, 11, 19, 20, 21, 22, 23, 24 -> { perform(); Unit }
            else -> message()
        }
    }

    /**
     * Texts that include a thread name call Thread.currentThread() each time invoke runs, so they
     * name the thread making the call, not the thread that built the instance. The pairs 1 and 3,
     * 2 and 4, and 12 and 13 produce identical text from separate instances. Index 29, and any
     * index outside 0 to 29, falls to the else text.
     */
    private fun message(): String = when (index) {
        0 -> "fulltextRewardedSuccess"
        1 -> "adsManagerInstance.showInterstitialAds"
        2 -> "adsManagerInstance.showInterstitialAds ${Thread.currentThread().name}"
        3 -> "adsManagerInstance.showInterstitialAds"
        4 -> "adsManagerInstance.showInterstitialAds ${Thread.currentThread().name}"
        5 -> "refreshWatchLater onCreateLoader"
        6 -> "onSaveInstanceState"
        7 -> "refreshWatchLater"
        8 -> "onScrollStateChanged"
        10 -> "showRewardedDialogTurnOnFulltextSearch onAdDismissIfRewarded"
        12 -> "startDetail ${Thread.currentThread().name}"
        13 -> "startDetail ${Thread.currentThread().name}"
        14 -> "withContext(Dispatchers.Main)  ${Thread.currentThread().name}"
        15 -> "failed startScannerOnline"
        16 -> "onInstallReferrerServiceDisconnected"
        17 -> "onInstallReferrerSetupFinished failed FEATURE_NOT_SUPPORTED"
        18 -> "onInstallReferrerSetupFinished failed SERVICE_UNAVAILABLE"
        25 -> "CANCELED"
        26 -> "INSTALLED"
        27 -> "init"
        28 -> "installFeature addOnFailureListener"
        else -> "startDownloadFulltext start"
    }

    /**
     * 20 and 23 are the onRewarded actions of the clear-history and export offers and unlock their
     * feature for the session; the unlocked dialog is opened by RewardedActionCallback.
     */
    private fun perform() {
        // Index 9 turns on fulltext search for the session through PreferencesHelper. Nothing in
        // this class turns that flag, or the flags for 20 and 23, back off.
        when (index) {
            9 -> PreferencesHelper.turnOnFulltextSearchForSession()
            // The dismiss message is logged lazily before FulltextRewardedSuccessEvent is posted, so the
            // log line always comes first.
            11 -> { AppLog.logInfo("BaseItemListActivity", rewardedFulltextDismissLog); AppUtils.getDefaultInstance().post(FulltextRewardedSuccessEvent()) }
            // Indices 19, 21, 22 and 24 do nothing, but invoke still returns Unit for them.
            20 -> PreferencesHelper.turnOnClearHistoryActiveForSession()
            23 -> PreferencesHelper.turnOnExportImportActiveForSession()
            else -> { }
        }
    }
}
