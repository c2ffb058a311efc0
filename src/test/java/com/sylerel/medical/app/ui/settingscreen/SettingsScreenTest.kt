package com.sylerel.medical.app.ui.settingscreen

import android.preference.CheckBoxPreference
import android.preference.ListPreference
import android.preference.PreferenceManager
import android.widget.ListView
import androidx.test.platform.app.InstrumentationRegistry
import com.sylerel.medical.app.AppDriver
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.sylerel.medical.app.ui.premiumscreen.PremiumBayActivity
import com.sylerel.medical.app.ui.splashscreen.FirstPrepare
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Settings, opened from the main list's drawer. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {

    private lateinit var main: ItemsListActivity

    @After
    fun tearDown() {
        StaticData.isSettingsChangeNeedRestartApp = false
        AppDriver.resetDatabase()
    }

    private fun openSettings(): ActivityController<SettingsActivity> {
        main = AppDriver.startApp()
        val intent = run { AppDriver.tapDrawer(main, "Settings"); AppDriver.nextStarted(SettingsActivity::class.java) }
        assertNotNull("the drawer's Settings opens nothing", intent)
        return Robolectric.buildActivity(SettingsActivity::class.java, intent).setup()
    }

    /** Taps the preference row [key] in the settings list. */
    private fun tapPreference(settings: SettingsActivity, key: String) {
        val list = settings.findViewById<ListView>(android.R.id.list)
        val pref = settings.findPreference(key)
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it) === pref }
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        AppDriver.idleUntil(1) { false }
    }

    @Test
    fun changingTheViewTypeAsksForARestartThatTheMainListPerforms() {
        val controller = openSettings()
        val settings = controller.get()
        // the main list goes to the background under Settings
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        instrumentation.runOnMainSync { instrumentation.callActivityOnPause(main) }
        tapPreference(settings, "main_page_view_type")
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1) // "Grid"
        AppDriver.idleUntil(1) { false }
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(settings).getString("main_page_view_type", null))

        controller.pause()
        assertTrue("no restart asked for", StaticData.isSettingsChangeNeedRestartApp)

        // back on the main list: it restarts the app from the splash
        instrumentation.runOnMainSync { instrumentation.callActivityOnResume(main) }
        assertNotNull("the main list did not restart the app", AppDriver.nextStarted(FirstPrepare::class.java))
        assertFalse(StaticData.isSettingsChangeNeedRestartApp)
    }

    @Test
    fun imagesOfflineIsPremiumOnly() {
        val controller = openSettings()
        val settings = controller.get()
        tapPreference(settings, "images_offline")
        assertNotNull("no premium offer", AppDriver.nextStarted(PremiumBayActivity::class.java))
        assertFalse((settings.findPreference("images_offline") as CheckBoxPreference).isChecked)
        controller.pause()
        assertFalse("an unpaid images_offline tap asked for a restart", StaticData.isSettingsChangeNeedRestartApp)
    }
}
