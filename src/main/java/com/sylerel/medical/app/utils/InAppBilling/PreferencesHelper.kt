/*
 * Keeps the app's purchased and earned feature state in memory and mirrors part of it into one
 * private SharedPreferences file. loadSettings must run first: it fills the fields from storage
 * and then grants the daily entry award, and the other methods read and change those fields. Award
 * points arrive at most once per calendar day and are spent through enableFeature, which unlocks
 * one of four features by numeric id; changeAwardAmount is the only writer of the balance and
 * guards it with a mutex. Counters for scanner use and fullscreen ads are compared with limits
 * from the app config. An ads-disabled flag, or StaticData.needAdsShow being false, makes every
 * is...Active check report true.
 */
package com.sylerel.medical.app.utils.InAppBilling

import android.content.Context
import android.content.SharedPreferences
import appconfig.Config
import app.core.AppLog
import com.sylerel.medical.app.data.models.StaticData
import io.sentry.hints.AppServices
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

object PreferencesHelper {

    enum class Purchase() {
        DISABLE_ADS
    }

    private const val KEY_COUNT_FROM_START: String = "scannerCountFromStart";
    internal const val KEY_DATE_LAST_START: String = "date_last_start";
    private const val KEY_AWARD_AMOUNT: String = "award_amount";
    private const val KEY_HISTORY_DELETE_ACTIVE: String = "history_delete_active";
    private const val KEY_EXPORT_IMPORT_ACTIVE: String = "export_import_active";
    private const val KEY_FULLTEXT_SEARCH_ACTIVE: String = "fulltext_search_active";
    private const val KEY_PRINT_PDF_ACTIVE: String = "print_pdf_active";
    private const val KEY_DISABLED_ADS: String = "disabledADS";
    private const val SETTINGS: String = "com.soft24hours.encyclopedia.molecular.biology.free.offline.settings";
    private const val KEY_FULLSCREEN_ADS_COUNT_FROM_INSTALL: String = "fullscreenAdsCountFromInstall";
    private const val TAG: String = "PreferencesHelper";
    /**
     * In-memory copy of the ads-disabled purchase; set by savePurchase and loadSettings and read
     * by isAdsDisabled.
     */
    private var s_disabledADS: Boolean = false;
    private var scannerActiveCountFromInstall: Int = 0;
    /**
     * Starts at the config threshold rather than zero, so after launch isScannerActive depends
     * only on the install count until turnOnScannerActive resets this to 0. Never persisted.
     */
    private var scannerActiveCountCycle: Int =
        AppServices.application().getConfig().scannerActiveCountToStartAds;
    internal var fullscreenAdsCountFromInstall: Int = 0;
    internal var fullscreenAdsCountFromStartApp: Int = 0;
    var needShowFirstAwardDialog: Boolean = false;
    internal var awardAmount: Int = 0;
    internal var s_historyDeleteActive: Boolean = false;
    internal var s_exportImportActive: Boolean = false;
    internal var s_fulltextSearchActive: Boolean = false;
    internal var s_printPdfActive: Boolean = false;
    internal val mutex: Mutex = Mutex();
    /**
     * Remaining free full-text uses; -1 until loadSettings reads it, and
     * fullTextActiveCountDecrease never takes it below -1.
     */
    internal var fullTextActiveCountFromInstall: Int = -1;
    internal var KEY_FULLTEXT_ACTIVE_COUNT_FROM_INSTALL="fulltext_active_count_from_install";
    var dateLastStart : Long = 0L;
    /**
     * Starts far below any threshold, so the cycle branch of isNeedFullscreenAdsShow stays false
     * until resetCountFullscreenAds sets it to 0.
     */
    internal var fullscreenAdsCountCycle: Int = -10000;


    @JvmStatic
    fun isAdsDisabled(c: Context?): Boolean {
        // When ads are not to be shown at all, this reports disabled regardless of purchases. The
        // context argument is not read.
        return if (StaticData.needAdsShow)
            s_disabledADS
        else
            true;
    }

    /**
     * The purchase type is not consulted: each call stores v under the ads-disabled key and
     * updates the cached flag at once, while apply writes to disk in the background.
     */
    @JvmStatic
    fun savePurchase(context: Context, typePurchase: Purchase, v: Boolean) {
        var preferences: SharedPreferences?;
        var editor: SharedPreferences.Editor?;
        preferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.putBoolean(KEY_DISABLED_ADS, v);
        s_disabledADS = v;
        editor.apply();
    }

    suspend fun loadSettings(c: Context) {
        var preferences: SharedPreferences = c.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        s_disabledADS = preferences.getBoolean(KEY_DISABLED_ADS, false);
        scannerActiveCountFromInstall = preferences.getInt(KEY_COUNT_FROM_START, 0);
        fullscreenAdsCountFromInstall = preferences.getInt(KEY_FULLSCREEN_ADS_COUNT_FROM_INSTALL, 0);
        dateLastStart = preferences.getLong(PreferencesHelper.KEY_DATE_LAST_START, 0L);
        // A stored date of 0 means no start was ever recorded.
        needShowFirstAwardDialog = (dateLastStart == 0L);



        awardAmount = preferences.getInt(KEY_AWARD_AMOUNT, 0);


        s_historyDeleteActive = preferences.getBoolean(KEY_HISTORY_DELETE_ACTIVE, false);
        s_exportImportActive = preferences.getBoolean(KEY_EXPORT_IMPORT_ACTIVE, false);
        s_fulltextSearchActive = preferences.getBoolean(KEY_FULLTEXT_SEARCH_ACTIVE, false);
        s_printPdfActive = preferences.getBoolean(KEY_PRINT_PDF_ACTIVE, false);

        // Falls back to the config allowance when nothing is stored yet.
        fullTextActiveCountFromInstall =preferences.getInt(KEY_FULLTEXT_ACTIVE_COUNT_FROM_INSTALL,
            AppServices.application().getConfig().fulltextActiveCountFromInstall);

        // Must run after the fields above are loaded, because it reads dateLastStart.
        startAward();
    }

    // Grants the daily entry reward once per calendar day.
    private suspend fun startAward() {
        val lastStart = java.util.Calendar.getInstance();
        lastStart.timeInMillis = dateLastStart;

        val dateEntry = java.util.Calendar.getInstance();

        // Encodes each day as year*1000 plus day of year, so any later calendar day gives a
        // positive difference: day 365 of year Y to day 1 of Y+1 gives (Y+1)*1000+1 - (Y*1000+365)
        // = 636. A repeat start on the same day gives 0 and grants nothing; a stored 0 falls in
        // the epoch year, so the difference is large.
        val dayDiff = (dateEntry.get(Calendar.YEAR) * 1000 + dateEntry.get(Calendar.DAY_OF_YEAR)) -
            (lastStart.get(Calendar.YEAR) * 1000 + lastStart.get(Calendar.DAY_OF_YEAR));
        if (dayDiff > 0) {
            dateLastStart =  dateEntry.timeInMillis;

            // The per-entry grant is read from periodToResetCounterByDay, the same value
            // getRewardForEntry returns.
            val rewardForEntry = AppServices.application().getConfig().rewardConfig.periodToResetCounterByDay;
            // The date is written in the same editor as the balance, so the day is recorded as
            // rewarded only when the award is applied.
            changeAwardAmount(rewardForEntry, saveWithDateLastStart = true);
        }
    }

    /**
     * Adds amount, negative to spend, to the balance under the mutex and persists it. It returns
     * false, changing nothing, when the result would drop below 0 or an exception is thrown.
     * Feature id 1, 2, 3 or 10 also unlocks that feature permanently; other ids change only the
     * balance.
     */
    private suspend fun changeAwardAmount(
        amount: Int,
        featureForRewardId: Int = 0,
        saveWithDateLastStart: Boolean = false
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            AppLog.logInfo(TAG) { "changeAwardAmount start" };
            // withLock releases the mutex in a finally block, so the early returns from inside it
            // do not leave it held.
            mutex.withLock {
                AppLog.logInfo(TAG) { "changeAwardAmount mutex.withLock" };
                // Example: balance 5 and amount -7 give -2, so the spend is refused.
                if (awardAmount + amount < 0) {
                    AppLog.logInfo(TAG) { "changeAwardAmount mutex.withLock return false" };
                    return@withContext false;
                } else {
                    AppLog.logInfo(TAG) { "changeAwardAmount mutex.withLock return true" };
                    awardAmount += amount;
                    var settings = AppServices.context()
                        .getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
                    val editor = settings.edit();
                    editor.putInt(KEY_AWARD_AMOUNT, awardAmount);
                    when (featureForRewardId) {
                        1 -> {
                            s_historyDeleteActive = true;
                            editor.putBoolean(KEY_HISTORY_DELETE_ACTIVE, true);
                        }
                        3 -> {
                            s_printPdfActive = true;
                            editor.putBoolean(KEY_PRINT_PDF_ACTIVE, true);
                        }
                        2 -> {
                            s_exportImportActive = true;
                            editor.putBoolean(KEY_EXPORT_IMPORT_ACTIVE, true);
                        }
                        10 -> {
                            s_fulltextSearchActive = true;
                            editor.putBoolean(KEY_FULLTEXT_SEARCH_ACTIVE, true);
                        }
                    }
                    if (saveWithDateLastStart) {
                        editor.putLong(KEY_DATE_LAST_START, dateLastStart);
                    }
                    editor.apply();
                    AppLog.logInfo(TAG) { "changeAwardAmount mutex.withLock return true apply" };
                    return@withContext true;
                }
            }
        } catch (e: Exception) {
            AppLog.logError(TAG, e) { "changeAwardAmount error" }
            return@withContext false
        }
    }


    fun getPriceForFeature(featureForRewardId: Int): Int {
        // Ids absent from the config map cost 0, which canTurnOnFunctionByAward treats as not
        // purchasable.
        return AppServices.application().getConfig().rewardConfig.countEnterAppForRewardForDays[featureForRewardId] ?: 0;
    }

    private fun roundUpToInt(value: Float): Int {
        // Truncates toward zero, then adds one when a positive fraction remains, giving the
        // ceiling: 3.5 becomes 4, 3.0 stays 3 and -1.5 becomes -1.
        return value.toInt().let { if (value - it > 0.0f) it + 1 else it };
    }

    fun getRewardForEntry(): Int {
        return AppServices.application().getConfig().rewardConfig.periodToResetCounterByDay;
    }

    fun getAward(): Int {
        return awardAmount;
    }


    fun canTurnOnFunctionByAward(featureForRewardId: Int): Boolean {
        val price = getPriceForFeature(featureForRewardId);
        if (price == 0) {
            return false;
        } else {
            // Example: price 10 and balance 10 leave 0, which is enough.
            return awardAmount - price >= 0;
        }
    }

    suspend fun enableFeature(featureForRewardId: Int): Boolean {
        // Negates the price so changeAwardAmount subtracts it; the balance check and the unlock
        // then happen together under its lock.
        val amount = 0 - getPriceForFeature(featureForRewardId);
        return changeAwardAmount(amount = amount, featureForRewardId = featureForRewardId);
    }


    fun isHistoryDeleteActive(c: Context?): Boolean {
        // Each feature counts as active when unlocked by award or for the session, or whenever
        // isAdsDisabled is true.
        return s_historyDeleteActive || isAdsDisabled(c)
    }

    fun isFulltextSearchActive(): Boolean {
        return s_fulltextSearchActive || isAdsDisabled(AppServices.context())
    }

    fun isExportImportActive(): Boolean {
        return s_exportImportActive || isAdsDisabled(AppServices.context())
    }

    fun isPrintPdfActive(): Boolean {
        return s_printPdfActive || isAdsDisabled(AppServices.context())
    }

    /**
     * Unlike the is...Active checks, this ignores the ads-disabled state and reports only the
     * unlock flag; the ids match those in changeAwardAmount.
     */
    fun featureIsActivated(featureId:Int): Boolean {
        when (featureId) {
            2 -> return s_exportImportActive;
            10 -> return s_fulltextSearchActive;
            1 -> return s_historyDeleteActive;
            3 -> return s_printPdfActive;
            else -> return false;
        }
    }

    fun predictDaysToReward(featureForRewardId: Int): Int {
        // Days of entry rewards still needed, rounded up: price 10, balance 3 and reward 2 give
        // 7/2 = 3.5, so 4. A balance above the price gives 0 or less.
        return roundUpToInt((getPriceForFeature(featureForRewardId) - getAward()).toFloat()/ getRewardForEntry());
    }

    val countFulltextSearch: Int
        get() = fullTextActiveCountFromInstall;

    fun fullTextActiveCountDecrease(): Int {
        // Counts down to -1 and then stays there. The field changes at once, but the write runs
        // later on a background coroutine and stores whatever value the field holds then.
        if (fullTextActiveCountFromInstall >= 0) {
            fullTextActiveCountFromInstall--;
            GlobalScope.launch{

                var preferences: SharedPreferences?;
                preferences = AppServices.context().getSharedPreferences(
                    "com.soft24hours.encyclopedia.molecular.biology.free.offline.settings",
                    Context.MODE_PRIVATE
                );
                val editor = preferences.edit();
                editor.putInt(
                    KEY_FULLTEXT_ACTIVE_COUNT_FROM_INSTALL,
                    fullTextActiveCountFromInstall
                );
                // commit blocks until written, but only the coroutine's Default-dispatcher thread,
                // not the caller.
                editor.commit();
            }
        }
        return fullTextActiveCountFromInstall
    }



    fun isNeedFullscreenAdsShow(context: Context?): Boolean {

        val config: Config = AppServices.application().getConfig();
        // Apart from the isAdsDisabled term, this needs the install count to reach its threshold,
        // plus either the per-launch count or the cycle count to reach its own.
        return (isAdsDisabled(context) ||
           (
                (fullscreenAdsCountFromInstall >= config.fullscreenAdsCountFromInstall)  &&
                ((fullscreenAdsCountFromStartApp >= config.fullscreenAdsCountFromStartApp) ||
                    (fullscreenAdsCountCycle >= config.fullscreenAdsCycleCount))
            )
        );
    }

    fun scannerActiveCountInc(c: Context) {
        // Only the install-wide count is persisted, under KEY_COUNT_FROM_START; the cycle count
        // restarts from the config threshold on every launch.
        scannerActiveCountCycle += 1;
        scannerActiveCountFromInstall += 1;
        val preferences = c.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        val edit = preferences.edit();
        edit.putInt(KEY_COUNT_FROM_START, scannerActiveCountFromInstall);
        edit.apply();
    }

    /**
     * Session unlocks set only the in-memory flag and are not written, so loadSettings on the next
     * launch restores the stored value.
     */
    fun turnOnClearHistoryActiveForSession() {
            s_historyDeleteActive = true;
    }

    fun turnOnExportImportActiveForSession() {
        s_exportImportActive = true;
    }

    fun turnOnFulltextSearchForSession() {
        s_fulltextSearchActive = true;
    }

    fun turnOnPrintPdfForSession() {
        s_printPdfActive = true;
    }


    fun isScannerActive(c: Context?): Boolean {
                val config: Config = AppServices.application().getConfig();
                // True while either count is still under its config limit. Example: with
                // scannerActiveCountToStartAds 5, turnOnScannerActive sets the cycle to 0, and
                // five scannerActiveCountInc calls bring it to 5 and end that window.
                return (isAdsDisabled(c) ||
                    ((scannerActiveCountFromInstall < config.scannerActiveCountFromInstall) ||
                            (scannerActiveCountCycle < config.scannerActiveCountToStartAds)))

    }

    fun turnOnScannerActive() {
        scannerActiveCountCycle = 0;
    }

    suspend fun incFullscreenAdsCycleCount(context:Context) = withContext(Dispatchers.Default) {
        val preferences = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        val editor = preferences.edit();
        // Counts one more fullscreen-ad opportunity in all three counters; only the install-wide
        // count is persisted.
        fullscreenAdsCountFromInstall++; fullscreenAdsCountFromStartApp++; fullscreenAdsCountCycle++;
        editor.putInt(KEY_FULLSCREEN_ADS_COUNT_FROM_INSTALL, fullscreenAdsCountFromInstall);
        editor.apply();

    }

    fun resetCountFullscreenAds() {
        // Restarts the cycle window and pushes the per-launch count far below its threshold, so
        // until the next launch only the cycle counter can satisfy that part of
        // isNeedFullscreenAdsShow.
        fullscreenAdsCountCycle = 0;
        fullscreenAdsCountFromStartApp = -10000;
    }

    fun saveSettings(c:Context) {
        // Persists only the ads-disabled flag; the counters and award state are written by their
        // own methods.
        val preferences = c.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        val editor = preferences.edit();
        editor.putBoolean(KEY_DISABLED_ADS,  s_disabledADS);
        editor.apply();
    }

}
