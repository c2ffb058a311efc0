/*
 * Fetches Firebase Remote Config values under a timeout and copies them into mutable fields that
 * start out holding built-in defaults. loadRemoteConfig builds a Gson with the cross-promo adapter
 * and registers the defaults from buildDefaults with Firebase. It then fetches and activates, and
 * reads each key in turn into its field, parsing JSON keys into model objects and passing string
 * lists to remoteStringStore. Any throwable stops the sequence where it happens: fields read
 * before that point keep their new values, and later fields keep their previous ones.
 * getSpellcheckForLang reads spellcheckConfig, so it reflects the defaults until a load has parsed
 * the remote JSON.
 */
package app.remoteconfig

import android.graphics.Color
import app.core.AppLog
import app.dispatch2.AssetReader
import app.reporting.ErrorReporter
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sylerel.medical.app.ads.models.CrossPromoSettings
import com.sylerel.medical.app.ads.models.CrossPromoSettingsAdapter
import com.sylerel.medical.app.ads.models.toCrossPromoSettings
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import com.sylerel.medical.app.utils.remoteConfig.models.ConfigSpellcheck
import com.sylerel.medical.app.utils.remoteConfig.models.ConfigSpellcheckForLang
import com.sylerel.medical.app.utils.remoteConfig.models.RewardByEnterAppConfig
import io.sentry.hints.AppServices
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Загрузчик Firebase Remote Config.
 * Читает значения с таймаутом, сохраняет в поля.
 */
class RemoteConfigLoader {

    /**
     * Each field's initial value equals its entry in buildDefaults, so readers see the same
     * numbers before a load, after a failed one, and when a key is absent remotely.
     */
    var rateDialogFirstStartCount: Int = 2
    var rateDialogCurrentsDayDifference: Int = 0
    var rateDialogAfterFirstDayDifference: Int = 6
    var rateDialogIsNewInAppReview: Boolean = false
    var fullscreenAdsCountFromInstall: Int = 3
    var fullscreenAdsCountFromStartApp: Int = 0
    var fullscreenAdsCycleCount: Int = 4
    /**
     * Evaluated once at construction, so AppServices.context() must already be usable when a
     * loader is created; buildDefaults later reuses whatever value the field holds as the remote
     * default.
     */
    var adsNetworksData: String =
        AssetReader.readAssetText(AppServices.context(), "adsnetworks.json") ?: "[]"
    var crossPromoSettings: CrossPromoSettings = defaultCrossPromoSettings
    var scannerActiveCountFromInstall: Int = 3
    var scannerActiveCountToStartAds: Int = 2
    /**
     * Accumulates named strings from the three string-list keys; an entry from a later key
     * replaces an earlier one with the same name.
     */
    val remoteStringStore: RemoteStringStore = RemoteStringStore()

    var scannerOkColor: Int = Color.parseColor("#5FD1DF")
    var scannerCancelColor: Int = Color.parseColor("#99a5a299")
    var scannerBayPremiumColor: Int = Color.parseColor("#5896F4")

    var pdfExportJsonUrl: String = ""
    var pdfExportRepeatCount: Int = 4
    var pdfExportRepeatSpeed: Int = 1

    var promoLinksUrl: String = ""

    var spellcheckConfig: ConfigSpellcheck = defaultSpellcheckConfig

    var rewardConfig: RewardByEnterAppConfig = defaultRewardConfig

    /**
     * Stays -1 unless the ads and previous-version condition in loadRemoteConfig holds, because
     * only that branch assigns it.
     */
    var mainPageViewType: Int = -1

    var fulltextActiveCountFromInstall: Int = 3

    /**
     * Must run in a coroutine because it suspends on Firebase tasks. Other throwables are logged
     * and swallowed, and only a cancellation that is not a timeout is rethrown to the caller.
     */
    suspend fun loadRemoteConfig() {
        AppLog.logInfo("RemoteConfig", RemoteConfigStep.initLog)
        AppLog.logInfo("AdsManager", RemoteConfigStep.fetchLog)

        try {
            // Registering the adapter lets the same Gson serialise the default CrossPromoSettings
            // and parse the remote string back into that type.
            val gsonBuilder = GsonBuilder()
            gsonBuilder.registerTypeAdapter(
                CrossPromoSettings::class.java, CrossPromoSettingsAdapter()
            )
            gsonBuilder.setPrettyPrinting()
            val gson = gsonBuilder.create()

            // Built before any fetch, so the defaults are in place even if the fetch fails or
            // times out.
            val defaults = buildDefaults(gson)

            val remoteConfig = FirebaseRemoteConfig.getInstance()

            // The coroutine timeout around fetchAndActivate below is 500 ms longer than this 30 s
            // fetch limit.
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setFetchTimeoutInSeconds(30L)
                .build()
            remoteConfig.setConfigSettingsAsync(configSettings)

            // Awaited so that getLong and getString return these defaults for any key the server
            // does not supply.
            remoteConfig.setDefaultsAsync(defaults).await()
            AppLog.logInfo("RemoteConfig", RemoteConfigStep.setDefaultLog)

            remoteConfig.setDefaultsAsync(defaults).await()
            AppLog.logInfo("RemoteConfig", RemoteConfigStep.fetchActivateLog)
            // If fetch and activate take longer than 30.5 s, TimeoutCancellationException goes to
            // the outer catch, and none of the fields below are updated.
            withTimeout(30500L) {
                FetchAndActivateAction(remoteConfig)()
            }
            AppLog.logInfo("RemoteConfig", RemoteConfigStep.endFetchLog)

            // getLong returns a Long, and toInt keeps only its low 32 bits, so a remote value
            // outside the Int range wraps around instead of failing.
            rateDialogFirstStartCount =
                remoteConfig.getLong("rate_dialog_first_start_count").toInt()
            rateDialogCurrentsDayDifference =
                remoteConfig.getLong("rate_dialog_currents_day_difference").toInt()
            rateDialogAfterFirstDayDifference =
                remoteConfig.getLong("rate_dialog_after_the_first_currents_day_difference").toInt()
            rateDialogIsNewInAppReview =
                remoteConfig.getBoolean("rate_dialog_is_new_in_app_review")

            fullscreenAdsCountFromInstall =
                remoteConfig.getLong("fullscreen_ads_count_from_install").toInt()
            fullscreenAdsCountFromStartApp =
                remoteConfig.getLong("fullscreen_ads_count_from_start_app").toInt()
            fullscreenAdsCycleCount =
                remoteConfig.getLong("fullscreen_ads_cycle_count").toInt()

            // Replaces the asset-based value; when the server lacks the key, the registered
            // default gives the same text back.
            val adsNetworksDataRemote = remoteConfig.getString("adsNetworksData")
            adsNetworksData = adsNetworksDataRemote
            AppLog.logInfo("RemoteConfig") { adsNetworksDataRemote }

            val crossPromoSettingsStr = remoteConfig.getString("crosspromo_settings")
            AppLog.logInfo("RemoteConfig") { crossPromoSettingsStr }
            // On an empty string the current object stays. On a parse error the error is reported
            // and the object also stays, and loading goes on with the next key.
            if (crossPromoSettingsStr.isNotEmpty()) {
                try {
                    crossPromoSettings = gson.fromJson(
                        crossPromoSettingsStr,
                        CrossPromoSettings::class.java
                    )
                } catch (e: Exception) {
                    ErrorReporter.logException(
                        "jsonStr is '${crossPromoSettingsStr}'", e,
                    )
                }
            }

            scannerActiveCountFromInstall =
                remoteConfig.getLong("scanner_active_count_from_install").toInt()
            scannerActiveCountToStartAds =
                remoteConfig.getLong("scanner_active_count_to_start_ads").toInt()

            // addStrings returns without effect on empty or malformed JSON, so one bad list does
            // not stop the other two.
            val scannerActiveRewardedAdsStrings =
                remoteConfig.getString("scanner_active_rewarded_dialog_strings")
            remoteStringStore.addStrings(scannerActiveRewardedAdsStrings)

            val menuShareStrings =
                remoteConfig.getString("menu_share_strings")
            remoteStringStore.addStrings(menuShareStrings)

            val rewardedFeaturesStrings =
                remoteConfig.getString("rewarded_features")
            remoteStringStore.addStrings(rewardedFeaturesStrings)

            // Color.parseColor throws IllegalArgumentException on an unrecognised string. Nothing
            // catches it here, so it reaches the outer catch, and every key after it keeps its
            // previous value.
            scannerOkColor =
                Color.parseColor(remoteConfig.getString("scanner_active_rewarded_dialog_ok_color"))
            scannerCancelColor =
                Color.parseColor(remoteConfig.getString("scanner_active_rewarded_dialog_cancel_color"))
            scannerBayPremiumColor =
                Color.parseColor(remoteConfig.getString("scanner_active_rewarded_dialog_bay_premium_color"))

            pdfExportJsonUrl = remoteConfig.getString("pdf_export_json_url")
            pdfExportRepeatCount = remoteConfig.getLong("pdf_export_repeat_count").toInt()
            pdfExportRepeatSpeed = remoteConfig.getLong("pdf_export_repeat_speed").toInt()

            remoteConfig.getBoolean("feature_promo_links")

            promoLinksUrl = remoteConfig.getString("promo_links_url")

            remoteConfig.getLong("adCel_banner_refresh_interval")

            remoteConfig.getString("export_import_icon_json_url")
            remoteConfig.getLong("export_import_icon_repeat_count")
            remoteConfig.getLong("export_import_icon_repeat_speed")

            val jsonStrSpellcheck = remoteConfig.getString("config_spellcheck")
            AppLog.logInfo("RemoteConfig") { jsonStrSpellcheck }
            if (jsonStrSpellcheck.isNotEmpty()) {
                try {
                    spellcheckConfig =
                        gson.fromJson(jsonStrSpellcheck, ConfigSpellcheck::class.java)
                } catch (e: Exception) {
                    ErrorReporter.logException(
                        "jsonStrSpellcheck is '${jsonStrSpellcheck}'", e,
                    )
                }
            }

            val jsonRewardByEnterAppConfig = remoteConfig.getString("reward_by_enter_app_config")
            AppLog.logInfo("RemoteConfig") { jsonRewardByEnterAppConfig }
            if (jsonRewardByEnterAppConfig.isNotEmpty()) {
                try {
                    rewardConfig = gson.fromJson(
                        jsonRewardByEnterAppConfig,
                        RewardByEnterAppConfig::class.java
                    )
                } catch (e: Exception) {
                    AppLog.logError("RemoteConfig", e, ParseFailedMessage)
                    ErrorReporter.logException(
                        "jsonRewardByEnterAppConfig is '${jsonRewardByEnterAppConfig}'", e,
                    )
                }
            }

            // The view type is read only when ads are not disabled and the previous app version
            // equals this exact string. It is saved only when it is not -1 and StaticData has none
            // stored, so this code does not replace a stored choice.
            val context = AppServices.context()
            val isAdsDisabled = PreferencesHelper.isAdsDisabled(context)
            if (!isAdsDisabled &&
                StaticData.previousAppVersion == "1.0.0.1"
            ) {
                mainPageViewType = remoteConfig.getLong("main_page_view_type").toInt()
                if (mainPageViewType != -1 && !StaticData.hasMainPageViewType()) {
                    StaticData.saveMainPageViewType(mainPageViewType)
                }
            }

            fulltextActiveCountFromInstall =
                remoteConfig.getLong("fulltext_active_count_from_install").toInt()

            // The default for this key is StaticData.themeColor, so when the key is absent
            // remotely the current colour is applied again.
            val colorTheme = remoteConfig.getLong("theme_color").toInt()
            StaticData.applyThemeColor(colorTheme)
        } catch (e: Throwable) {
            // NonCancellable lets the suspending log run to the end even when e is the caller's
            // cancellation, which would otherwise stop any further suspension.
            withContext(NonCancellable) {
                LogThrowableSuspend(e)()
            }
            // Only the timeout ends loading quietly; the caller's cancellation goes on to it.
            if (e is CancellationException && e !is TimeoutCancellationException) throw e
        }
    }

    /**
     * Returns a new map on each call, and its keys must match the names loadRemoteConfig reads.
     * JSON-valued keys are serialised with the passed Gson, so they parse back through the same
     * adapter.
     */
    fun buildDefaults(gson: Gson): HashMap<String, Any> {
        val defaults = HashMap<String, Any>()
        defaults["rate_dialog_first_start_count"] = 2
        defaults["rate_dialog_currents_day_difference"] = 0
        defaults["rate_dialog_after_the_first_currents_day_difference"] = 6
        defaults["rate_dialog_is_new_in_app_review"] = false
        defaults["fullscreen_ads_count_from_install"] = 3
        defaults["fullscreen_ads_count_from_start_app"] = 0
        defaults["fullscreen_ads_cycle_count"] = 4
        // Uses the field's current value, which at construction is the asset text, or "[]" when
        // the reader returns null.
        defaults["adsNetworksData"] = adsNetworksData
        defaults["crosspromo_settings"] = gson.toJson(defaultCrossPromoSettings)
        defaults["scanner_active_count_from_install"] = 3
        defaults["scanner_active_count_to_start_ads"] = 2
        defaults["scanner_active_rewarded_dialog_ok_color"] = "#5FD1DF"
        defaults["scanner_active_rewarded_dialog_cancel_color"] = "#99a5a299"
        defaults["scanner_active_rewarded_dialog_bay_premium_color"] = "#5896F4"
        defaults["pdf_export_json_url"] = ""
        defaults["pdf_export_repeat_count"] = 4
        defaults["pdf_export_repeat_speed"] = 1
        defaults["feature_promo_links"] = false
        defaults["promo_links_url"] = ""
        defaults["adCel_banner_refresh_interval"] = 25
        defaults["config_spellcheck"] = gson.toJson(defaultSpellcheckConfig)
        defaults["reward_by_enter_app_config"] = gson.toJson(defaultRewardConfig)
        defaults["main_page_view_type"] = -1
        defaults["fulltext_active_count_from_install"] = 3
        // Read when the map is built, so this default follows whatever theme StaticData holds at
        // that moment.
        defaults["theme_color"] = StaticData.themeColor

        return defaults
    }

    /**
     * Tries the entry for the current language, then the "all" entry, then a disabled config.
     * Example: with the default config, langs holds only "all", so every language gets isEnabled =
     * false.
     */
    fun getSpellcheckForLang(): ConfigSpellcheckForLang {
        return when {
            spellcheckConfig.langs.containsKey(StaticData.lang) -> spellcheckConfig.langs[StaticData.lang]!!
            spellcheckConfig.langs.containsKey("all") -> spellcheckConfig.langs["all"]!!
            else -> ConfigSpellcheckForLang(isEnabled = false)
        }
    }

    companion object {
        @Volatile
        var instance: RemoteConfigLoader? = null

        /**
         * Shared by the field initialisers and buildDefaults, so the local fallback and the
         * Firebase default are one object.
         */
        val defaultCrossPromoSettings: CrossPromoSettings = toCrossPromoSettings(
            defaultColorKnob = "#5FD1DF",
            defaultColorMainPageIcon = "#5C16CC",
            defaultAppIconVerticalBias = 45000,
            defaultIsAlwaysHide = false,
            defaultCountDaysToStartPromoOnMainPage = 5
        )

        val defaultSpellcheckConfig = ConfigSpellcheck(
            langs = mapOf(
                "all" to ConfigSpellcheckForLang(isEnabled = false),
            ),
        )

        val defaultRewardConfig = RewardByEnterAppConfig(
            periodToResetCounterByDay = 1,
            countEnterAppForRewardForDays = mapOf(1 to 3, 2 to 3, 3 to 5, 10 to 10),
        )
    }
}
