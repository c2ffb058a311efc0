/*
 * Hosts the general preference screen over the default SharedPreferences. onCreate either restarts
 * the app when StaticData is not loaded, or snapshots the current language, theme, color, font
 * size and offline-images settings from StaticData. onPostCreate then loads pref_general and wires
 * preferences to one shared change listener, firing it once with the stored value. On pause,
 * stored values are compared with that snapshot, and any difference sets
 * StaticData.isSettingsChangeNeedRestartApp and sends a tracker event.
 */
package com.sylerel.medical.app.ui.settingscreen

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.CheckBoxPreference
import android.preference.ListPreference
import android.preference.Preference
import android.preference.PreferenceActivity
import android.preference.PreferenceManager
import android.view.MenuItem
import app.settings.preferences.PreferenceBaseActivity
import app.settings.preferences.SettingsPreferenceChangeListener
import app.settings.preferences.SettingsPremiumClickListener
import com.google.android.play.core.splitcompat.SplitCompat
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.common.LocaleHelper
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import io.sentry.hints.AppServices

/**
 * Most lifecycle hooks are final and only forward to public methods, so behaviour is changed in
 * those helpers rather than by overriding the hooks.
 */
open class SettingsActivity : PreferenceBaseActivity() {

    /**
     * The snapshot taken in initActivity; applySettingsChanges compares stored preferences against
     * these values.
     */
    private var lang: String? = null
    private var theme = -1
    private var themeColor = -1
    private var fontSize = 0
    private var imagesOffline: Boolean? = null
    /**
     * Routed through attachLocaleContext, which wraps the context with LocaleHelper before super
     * attaches it and then installs SplitCompat.
     */
    override fun attachBaseContext(newContext: Context) {
        attachLocaleContext(newContext)
    }

    private fun attachLocaleContext(newContext: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newContext))
        SplitCompat.installActivity(this)
    }

    var prefs: SharedPreferences? = null

    /**
     * One instance, created with the activity, serves every preference passed to initPreference.
     */
    val preferenceChangeListener = SettingsPreferenceChangeListener(this)
    /**
     * getString throws on a key stored with another type, and the catches then retry getBoolean,
     * getInt and getLong in turn; an exception from the listener itself also moves on to the next
     * attempt. E.g. if fontSize is stored as an Int, as applySettingsChanges reads it, getString
     * and getBoolean throw and the listener receives the Int. A missing key yields "" from the
     * first try.
     */
    protected fun initPreference(preference: Preference) {
        val listener = preferenceChangeListener
        preference.onPreferenceChangeListener = listener

        // Trigger the listener immediately with the preference's current value
        try {
            listener.onPreferenceChange(preference, PreferenceManager.getDefaultSharedPreferences(preference.context).getString(preference.key, ""))
        } catch (e: Exception) {
            try {
                listener.onPreferenceChange(preference, PreferenceManager.getDefaultSharedPreferences(preference.context).getBoolean(preference.key, true))
            } catch (e: Exception) {
                try {
                    listener.onPreferenceChange(preference, PreferenceManager.getDefaultSharedPreferences(preference.context).getInt(preference.key, 0))
                } catch (e: Exception) {
                    listener.onPreferenceChange(preference, PreferenceManager.getDefaultSharedPreferences(preference.context).getLong(preference.key, 0))
                }
            }
        }
    }



    /**
     * Adds nothing, so onBuildHeaders produces no headers.
     */
    fun buildHeaders(target: List<PreferenceActivity.Header>) {
    }

    /**
     * The snapshot is taken before prepareActivity and super.onCreate, which here runs
     * PreferenceBaseActivity's onCreate. The Up arrow enabled at the end is handled in
     * handleOptionsItem.
     */
    fun initActivity(savedInstanceState: Bundle?) {
        prefs = PreferenceManager.getDefaultSharedPreferences(baseContext)
        theme = StaticData.theme
        themeColor = StaticData.themeColor
        lang = StaticData.lang
        fontSize = StaticData.fontSize.toInt()
        imagesOffline = StaticData.images_offline
        StaticData.prepareActivity(this@SettingsActivity, true)
        super.onCreate(savedInstanceState)
        setTitle(getString(R.string.title_activity_settings))

        delegate.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val label = getString(R.string.settingsScreenView)
        TrackerUtils.trackerScreen(label)
    }

    final override fun onBuildHeaders(target: List<PreferenceActivity.Header>) {
        buildHeaders(target)
    }

    /**
     * When StaticData is not loaded, only the base onCreate runs before the restart, so the
     * snapshot and prefs stay unset.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        if (StaticData.isLoaded) {
            initActivity(savedInstanceState)
        } else {
            super.onCreate(savedInstanceState)
            AppServices.application().restartApp(this)
        }
    }

    private fun checkScreenLayout(): Boolean {
        // Multi-pane mode is never used, whatever the screen size
        return false
    }

    final override fun onIsMultiPane(): Boolean {
        return checkScreenLayout()
    }

    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return handleOptionsItem(item)
    }

    /**
     * Home is the action-bar Up arrow: it acts as Back and is consumed. Other items go to
     * PreferenceBaseActivity.
     */
    fun handleOptionsItem(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * The base onPause is called at the end of applySettingsChanges, so this override depends on
     * that method running to completion.
     */
    final override fun onPause() {

            applySettingsChanges()

    }

    /**
     * Each stored value is compared with its snapshot. E.g. a theme snapshot of 1 and a stored "2"
     * parse to 1 != 2, so the restart flag is set and StaticData.theme is tracked. The flag is
     * only ever set to true here. The view type is compared with StaticData's current value rather
     * than with a snapshot.
     */
    fun applySettingsChanges() {
        if (fontSize != prefs!!.getInt("fontSize", 15)) {
            StaticData.isSettingsChangeNeedRestartApp = true
            TrackerUtils.trackerEvent(getString(R.string.SettingsEventCategory), getString(R.string.SettingsEventActionFontsize), "" + StaticData.fontSize)
        }
        if (lang != prefs!!.getString("lang", StaticData.DEFAULT_LANG)) {
            StaticData.isSettingsChangeNeedRestartApp = true
            TrackerUtils.trackerEvent(getString(R.string.SettingsEventCategory), getString(R.string.lang), StaticData.lang)
        }
        if (theme != prefs!!.getString("theme", "0")!!.toInt()) {
            StaticData.isSettingsChangeNeedRestartApp = true
            TrackerUtils.trackerEvent(getString(R.string.SettingsEventCategory), getString(R.string.SettingsEventActionThema), "" + StaticData.theme)
        }
        if (themeColor != prefs!!.getString("theme_color", "0")!!.toInt()) {
            StaticData.isSettingsChangeNeedRestartApp = true
            TrackerUtils.trackerEvent(getString(R.string.SettingsEventCategory), getString(R.string.SettingsEventActionThema), "" + StaticData.themeColor)
        }
        if (imagesOffline != prefs!!.getBoolean("images_offline", false)) {
            StaticData.isSettingsChangeNeedRestartApp = true
            TrackerUtils.trackerEvent(getString(R.string.SettingsEventCategory), getString(R.string.SettingsEventActionImagesOffline), "" + StaticData.images_offline)
        }
        val viewType = prefs!!.getString("main_page_view_type", "0")!!.toInt()
        if (StaticData.getMainPageViewType() != viewType) {
            StaticData.isSettingsChangeNeedRestartApp = true
            TrackerUtils.settingsChangeMainView(viewType)
        }
        super.onPause()
    }

    final override fun onPostCreate(savedInstanceState: Bundle?) {
        addPreferences(savedInstanceState)
    }

    /**
     * Preferences can only be found after addPreferencesFromResource inflates them. Unless ads are
     * disabled, images_offline is forced unchecked and gets a click listener instead of the change
     * listener.
     */
    fun addPreferences(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.pref_general)

        findPreference("extended_settings")
        if (PreferencesHelper.isAdsDisabled(baseContext)) {
            initPreference(findPreference("images_offline"))
        } else {
            val checkBoxPreference = findPreference("images_offline") as CheckBoxPreference
            checkBoxPreference.isChecked = false
            checkBoxPreference.onPreferenceClickListener = SettingsPremiumClickListener(this@SettingsActivity)
        }
        val mainViewPreference = findPreference("main_page_view_type") as ListPreference
        if (mainViewPreference.value == null) {
            // to ensure we don't get a null value, select the current setting
            mainViewPreference.setValueIndex(mainViewPreference.findIndexOfValue(StaticData.getMainPageViewType().toString()))
        }
        mainViewPreference.setDefaultValue(StaticData.getMainPageViewType())
        // The value is filled before initPreference, so the listener's first call sees the current
        // setting rather than the "" fallback.
        initPreference(mainViewPreference)
        val langListPreference = findPreference("lang") as ListPreference
        if (langListPreference.value == null) {
            // to ensure we don't get a null value, select the current setting
            langListPreference.setValueIndex(langListPreference.findIndexOfValue(StaticData.lang))
        }
        initPreference(langListPreference)
        // Taken as a plain Preference; initPreference's fallbacks work out how its value is
        // stored.
        initPreference(findPreference("fontSize"))
        val themeListPreference = findPreference("theme") as ListPreference
        if (themeListPreference.value == null) {
            // to ensure we don't get a null value, select the current setting
            themeListPreference.setValueIndex(themeListPreference.findIndexOfValue(StaticData.theme.toString()))
        }
        themeListPreference.setDefaultValue(StaticData.theme)
        initPreference(themeListPreference)
        val themeColorListPreference = findPreference("theme_color") as ListPreference
        if (themeColorListPreference.value == null) {
            // to ensure we don't get a null value, select the current setting
            themeColorListPreference.setValueIndex(themeColorListPreference.findIndexOfValue(StaticData.themeColor.toString()))
        }
        themeColorListPreference.setDefaultValue(StaticData.themeColor)
        initPreference(themeColorListPreference)
    }

    public override fun onResume() {
        super.onResume()
    }

    public override fun onStart() {
        super.onStart()
    }

    public override fun onStop() {
        super.onStop()
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
