/*
 * Covers Settings as reached from the main list's drawer. openSettings starts the app, taps the
 * drawer entry and builds SettingsActivity by hand from the intent the tap started. Preferences
 * are changed by tapping their rows in the framework ListView and answering the dialog that opens.
 * Pausing the Settings controller is what raises StaticData's restart request, and a fresh
 * startApp then shows the stored choice applied. tearDown puts the restart flag, theme, font size
 * and database back to their starting values.
 */
package com.sylerel.medical.app.ui.settingscreen

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.preference.CheckBoxPreference
import android.preference.ListPreference
import android.preference.PreferenceManager
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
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
import org.robolectric.shadows.ShadowDialog

/** Settings, opened from the main list's drawer. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {

    /**
     * openSettings sets this, and the view-type test pauses and resumes it directly to play the
     * list sitting under Settings.
     */
    private lateinit var main: ItemsListActivity

    @After
    fun tearDown() {
        StaticData.isSettingsChangeNeedRestartApp = false
        StaticData.theme = 0
        StaticData.fontSize = 15f
        AppDriver.resetDatabase()
    }

    private fun openSettings(): ActivityController<SettingsActivity> {
        main = AppDriver.startApp()
        AppDriver.tapDrawer(main, "Settings")
        // nextStarted returns only an intent aimed at SettingsActivity. The activity is then built
        // by hand, since Robolectric does not launch started activities by itself.
        val intent = AppDriver.nextStarted(SettingsActivity::class.java)
        assertNotNull("the drawer's Settings opens nothing", intent)
        return Robolectric.buildActivity(SettingsActivity::class.java, intent).setup()
    }

    /** Taps the preference row [key] in the settings list. */
    private fun tapPreference(settings: SettingsActivity, key: String) {
        val list = settings.findViewById<ListView>(android.R.id.list)
        val pref = settings.findPreference(key)
        // The adapter position is found by identity with the Preference object, so the row's index
        // comes from the list as built. first throws if the key is not in the list.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it) === pref }
        // performItemClick with the row's own view plays a user's tap, which opens the
        // preference's dialog or toggles its box.
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        AppDriver.idleUntil(1) { false }
    }

    /** Picks entry [item] of the list preference [key], which stores it; leaving Settings asks for a restart. */
    private fun chooseAndLeave(controller: ActivityController<SettingsActivity>, key: String, item: Int) {
        val settings = controller.get()
        tapPreference(settings, key)
        // clickOnItem picks entry item in the list dialog, and the assert below shows the stored
        // value is that index as text: item 1 stores "1".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item)
        AppDriver.idleUntil(1) { false }
        assertEquals(item.toString(), PreferenceManager.getDefaultSharedPreferences(settings).getString(key, null))
        // The flag is checked only after pause, the point at which leaving Settings is played.
        controller.pause()
        assertTrue("no restart asked for", StaticData.isSettingsChangeNeedRestartApp)
    }

    @Test
    fun changingTheViewTypeAsksForARestartThatTheMainListPerforms() {
        val controller = openSettings()
        // the main list goes to the background under Settings
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        // The main list is paused first, as it would be under Settings, so its resume below is a
        // return from Settings.
        instrumentation.runOnMainSync { instrumentation.callActivityOnPause(main) }
        chooseAndLeave(controller, "main_page_view_type", 1) // "Grid"

        // back on the main list: it restarts the app from the splash
        instrumentation.runOnMainSync { instrumentation.callActivityOnResume(main) }
        // Resuming the list restarts through the splash and clears the flag, so the next startApp
        // goes through to the list.
        assertNotNull("the main list did not restart the app", AppDriver.nextStarted(FirstPrepare::class.java))
        assertFalse(StaticData.isSettingsChangeNeedRestartApp)
        // A fresh start reads the stored view type "1" and lays the list out as a grid.
        val restarted = AppDriver.startApp()
        assertTrue("the restarted list is no grid", restarted.findViewById<RecyclerView>(R.id.item_list).layoutManager is GridLayoutManager)
    }

    @Test
    fun imagesOfflineIsPremiumOnly() {
        val controller = openSettings()
        val settings = controller.get()
        // images_offline is tapped without a purchase. The test expects the premium screen to
        // open, the box to stay unchecked and no restart to be asked for on pause.
        tapPreference(settings, "images_offline")
        assertNotNull("no premium offer", AppDriver.nextStarted(PremiumBayActivity::class.java))
        assertFalse((settings.findPreference("images_offline") as CheckBoxPreference).isChecked)
        controller.pause()
        assertFalse("an unpaid images_offline tap asked for a restart", StaticData.isSettingsChangeNeedRestartApp)
    }

    /**
     * Resolves android:isLightTheme on the activity's theme: data is non-zero for a light theme
     * and 0 for a dark one.
     */
    private fun isLight(activity: Activity): Int =
        TypedValue().also { activity.theme.resolveAttribute(android.R.attr.isLightTheme, it, true) }.data

    /**
     * Searches depth first for the first SeekBar under v, walking the dialog's view tree instead
     * of looking it up by id.
     */
    private fun seekBar(v: View): SeekBar? = when (v) {
        is SeekBar -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { seekBar(v.getChildAt(it)) }
        else -> null
    }

    /** theme passes the listener's own check against the theme the app runs with. */
    @Test
    fun aDarkThemeIsStoredAndTheRestartedAppIsDark() {
        val controller = openSettings()
        assertTrue(isLight(main) != 0)
        chooseAndLeave(controller, "theme", 1) // "Dark"
        // The flag is cleared by hand so startApp runs as after the list's restart.
        StaticData.isSettingsChangeNeedRestartApp = false // the main list's restart (tested above) clears it
        assertEquals("the restarted main list is not dark", 0, isLight(AppDriver.startApp()))
    }

    /** fontSize is the one preference of its own kind: a seek-bar dialog storing an Int. */
    @Test
    fun aLargerFontSizeIsStoredAndTheRestartedListUsesIt() {
        val controller = openSettings()
        val settings = controller.get()
        tapPreference(settings, "fontSize")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Progress is counted from MIN_SIZE, so a size of 20 is set as 20 - MIN_SIZE, and the
        // stored Int comes back as 20.
        seekBar(dialog.window!!.decorView)!!.progress = 20 - SeekBarFontSizePreference.MIN_SIZE
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.idleUntil(1) { false }
        assertEquals(20, PreferenceManager.getDefaultSharedPreferences(settings).getInt("fontSize", 0))
        controller.pause()
        assertTrue("no restart asked for", StaticData.isSettingsChangeNeedRestartApp)
        StaticData.isSettingsChangeNeedRestartApp = false // the main list's restart (tested above) clears it
        val restarted = AppDriver.startApp()
        val title = restarted.findViewById<RecyclerView>(R.id.item_list).getChildAt(0).findViewById<TextView>(R.id.textTitle)
        // textSize is in pixels. Dividing by scaledDensity gives sp, which must equal the stored
        // 20 within 0.01.
        assertEquals(20f, title.textSize / restarted.resources.displayMetrics.scaledDensity, 0.01f)
    }
}
