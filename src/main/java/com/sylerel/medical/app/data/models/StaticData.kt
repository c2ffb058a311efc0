/*
 * Holds the app-wide settings in memory and mirrors them to the default shared preferences.
 * initialize runs at startup, reading the settings and recording the previous app version and
 * first start time. setupActivity rereads the settings and applies the theme before each screen's
 * layout. Getters such as launch count, rate state and consent read preferences afresh on every
 * call.
 */
package com.sylerel.medical.app.data.models

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import io.sentry.hints.AppServices
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * App-wide settings, kept in memory and persisted in the app's default shared preferences (the
 * same file the settings screen writes: lang, theme, theme_color, fontSize, images_offline,
 * main_page_view_type).
 */
object StaticData {

    const val DEFAULT_LANG: String = "en"

    /** Set by [initialize], the startup path; screens restart the app while it is false. */
    @Volatile
    var isLoaded: Boolean = false

    /** True on the first app open (no launch counted yet when [initialize] ran). */
    var ready: Boolean = false

    var lang: String = DEFAULT_LANG
    var theme: Int = 0
    var themeColor: Int = ThemeColor.MARINE_0
    var fontSize: Float = 15f
    var images_offline: Boolean = false
    var module_assets: Boolean = false
    var isLowEndDevice: Boolean = false
    var linksJson: String = ""
    var isSettingsChangeNeedRestartApp: Boolean = false
    /** main_page_view_type as read at the screen's start; Settings compares the stored one with it. */
    private var mainPageViewType: Int = 0

    /** Ads are shown unless a purchase disables them (PreferencesHelper.isAdsDisabled). */
    var needAdsShow: Boolean = true

    /** The app version stored before this start. */
    var previousAppVersion: String = "1.0.0.1"

    /**
     * Set by every readSettings call; ensureInitialized reads preferences only while it is still
     * false.
     */
    private var settingsRead = false
    /**
     * Filled from the "seen_link_ids" string set; entries that don't parse as Int are dropped, so
     * {"3","x","7"} gives {3, 7}.
     */
    private val seenLinkIds: MutableSet<Int> = HashSet()

    /**
     * Without an argument it falls back to AppServices.context(); applicationContext is used when
     * present, otherwise the given context.
     */
    private fun prefs(context: Context = AppServices.context()): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context.applicationContext ?: context)

    // --- loading ---

    fun initialize(app: Application) {
        readSettings(app)
        val p = prefs(app)
        // launch_count is never written here, so ready is true exactly when the stored count is 0
        // or absent.
        ready = getLaunchCount() == 0
        previousAppVersion = p.getString("app_version", previousAppVersion) ?: previousAppVersion
        val editor = p.edit()
        try {
            editor.putString("app_version", app.packageManager.getPackageInfo(app.packageName, 0).versionName)
        } catch (e: Exception) {
            // no package info (tests): the stored version stays
        }
        // Written only on the first initialize, so later starts keep the original time.
        if (!p.contains("first_start_time")) editor.putLong("first_start_time", System.currentTimeMillis())
        editor.apply()
        // Set last, so isLoaded being true means the fields above have already been read.
        isLoaded = true
    }

    fun ensureInitialized(context: Context) {
        if (!settingsRead) readSettings(context)
    }

    private fun readSettings(context: Context) {
        val p = prefs(context)
        lang = p.getString("lang", DEFAULT_LANG) ?: DEFAULT_LANG
        // These keys are stored as strings and parsed to Int; fontSize alone is stored as an Int.
        theme = p.getString("theme", "0")!!.toInt()
        themeColor = p.getString("theme_color", "0")!!.toInt()
        fontSize = p.getInt("fontSize", 15).toFloat()
        images_offline = p.getBoolean("images_offline", false)
        mainPageViewType = p.getString("main_page_view_type", "0")!!.toInt()
        linksJson = p.getString("links_json", "") ?: ""
        // Cleared before refilling, so a reread mirrors the stored set instead of adding to the
        // ids already in memory.
        seenLinkIds.clear()
        p.getStringSet("seen_link_ids", emptySet())!!.forEach { it.toIntOrNull()?.let(seenLinkIds::add) }
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        isLowEndDevice = am?.isLowRamDevice ?: false
        settingsRead = true
    }

    /**
     * Reads the settings and applies the chosen theme to the activity; call before setContentView.
     * windowActionBar gives the window its own action bar (Settings, the one screen without a
     * toolbar, passes true); the other screens set their toolbar as the action bar.
     */
    fun setupActivity(activity: Activity, windowActionBar: Boolean) {
        readSettings(activity)
        // Theme 0 is the light theme with no suffix, and any other value gets the "_Dark" variant;
        // the no-action-bar part is never requested here.
        activity.setTheme(getThemeResId(themeColor, if (theme == 0) "" else "_Dark", false))
        if (windowActionBar) activity.theme.applyStyle(R.style.WindowActionBar, true)
    }

    fun prepareActivity(activity: Activity, windowActionBar: Boolean) = setupActivity(activity, windowActionBar)
    fun applyTheme(activity: Activity, windowActionBar: Boolean) = setupActivity(activity, windowActionBar)
    fun load(activity: Activity, windowActionBar: Boolean) = setupActivity(activity, windowActionBar)
    fun loadSettings(activity: Activity, windowActionBar: Boolean) = setupActivity(activity, windowActionBar)

    /**
     * Style "AppTheme" + "_<color>" (colour 1..8) + "_Dark" + "_NoActionBar", falling back to the
     * plainer names and finally to AppTheme.
     */
    fun getThemeResId(color: Int, darkSuffix: String, noActionBar: Boolean): Int {
        val res = AppServices.context().resources
        val pkg = AppServices.context().packageName
        val colorPart = if (color > 0) "_$color" else ""
        val barPart = if (noActionBar) "_NoActionBar" else ""
        // For colour 3, dark, with noActionBar, this tries AppTheme_3_Dark_NoActionBar, then
        // AppTheme_Dark_NoActionBar, then AppTheme_Dark. getIdentifier gives 0 for a missing
        // style, and R.style.AppTheme is the last resort.
        for (name in listOf("AppTheme$colorPart$darkSuffix$barPart", "AppTheme$darkSuffix$barPart", "AppTheme$darkSuffix")) {
            val id = res.getIdentifier(name, "style", pkg)
            if (id != 0) return id
        }
        return R.style.AppTheme
    }

    fun applyThemeColor(color: Int) {
        themeColor = color
    }

    // --- saving ---

    fun saveLanguage(context: Context, code: String) {
        lang = code
        prefs(context).edit().putString("lang", code).apply()
    }

    fun saveSettings(context: Context, scope: CoroutineScope) {
        // The fields are read when the coroutine runs, so whatever they hold by then is written;
        // main_page_view_type is not part of this write.
        scope.launch(Dispatchers.IO) {
            prefs(context).edit()
                .putString("lang", lang)
                .putString("theme", theme.toString())
                .putString("theme_color", themeColor.toString())
                .putInt("fontSize", fontSize.toInt())
                .putBoolean("images_offline", images_offline)
                .apply()
        }
    }

    /** Persists the links JSON and the seen link ids. */
    fun save(context: Context, scope: CoroutineScope) {
        // Copies the ids and the JSON before launching, so later changes don't reach this write.
        val ids = synchronized(seenLinkIds) { seenLinkIds.map { it.toString() }.toSet() }
        val json = linksJson
        scope.launch(Dispatchers.IO) {
            prefs(context).edit().putString("links_json", json).putStringSet("seen_link_ids", ids).apply()
        }
    }

    fun refreshLinks(context: Context, scope: CoroutineScope) = save(context, scope)

    /**
     * Returns the live set, not a copy; excludedBannerIds returns the same set.
     */
    fun getSeenLinkIds(): MutableSet<Int> = seenLinkIds

    /** Cross-promo banners already seen or clicked. */
    fun excludedBannerIds(): Set<Int> = seenLinkIds

    fun getLaunchCount(): Int = prefs().getInt("launch_count", 0)

    fun saveLaunchCount(context: Context, count: Int) {
        prefs(context).edit().putInt("launch_count", count).apply()
    }

    fun getStartCount(): Int = getLaunchCount()

    fun getFirstStartTime(): Long = prefs().getLong("first_start_time", System.currentTimeMillis())

    // --- list view ---

    fun getViewMode(): Int = prefs().getInt("view_mode", 0)

    fun setViewMode(mode: Int) {
        prefs().edit().putInt("view_mode", mode).apply()
    }

    fun getMainPageViewType(): Int = mainPageViewType

    fun hasMainPageViewType(): Boolean = prefs().contains("main_page_view_type")

    fun saveMainPageViewType(type: Int) {
        mainPageViewType = type
        prefs().edit().putString("main_page_view_type", type.toString()).apply()
    }

    /** The main list's mode at its start (the setting); List and Grid also set the view mode the list is drawn in. */
    fun getDataMode(): Int = getMainPageViewType().also { if (it < 2) setViewMode(it) }

    // --- rate dialog: 0 not asked, 1 rated, 2 feedback sent, 3 declined rating, 10 declined feedback ---

    fun getRateState(): Int = prefs().getInt("rate_state", 0)

    fun setRateState(state: Int) {
        prefs().edit().putInt("rate_state", state).apply()
    }

    /**
     * Only state 10 turns the dialog off; a declined rating (3) still allows it.
     */
    fun isRateDialogEnabled(): Boolean = getRateState() != 10

    fun getRateDialogShownTime(): Long = prefs().getLong("rate_dialog_shown_time", 0L)

    fun onRateDialogShown(context: Context) {
        prefs(context).edit().putLong("rate_dialog_shown_time", System.currentTimeMillis()).apply()
    }

    // --- privacy and ads consent ---

    fun isPrivacyPolicyAccepted(): Boolean = prefs().getBoolean("privacy_policy_accepted", false)

    /** Runs when the privacy policy is accepted. */
    fun resetData(context: Context) {
        prefs(context).edit().putBoolean("privacy_policy_accepted", true).apply()
    }

    fun isNonPersonalizedAds(): Boolean = prefs().getBoolean("non_personalized_ads", false)

    fun setNonPersonalizedAds(context: Context, nonPersonalized: Boolean) {
        prefs(context).edit().putBoolean("non_personalized_ads", nonPersonalized).apply()
    }

    fun resetAdsPreferences(context: Context) {
        prefs(context).edit().remove("non_personalized_ads").apply()
    }

    fun getCountryIso3(): String = try {
        // isO3Country throws MissingResourceException when the country has no three-letter code,
        // which gives "". A locale without a country also gives "".
        Locale.getDefault().isO3Country
    } catch (e: Exception) {
        ""
    }
}
