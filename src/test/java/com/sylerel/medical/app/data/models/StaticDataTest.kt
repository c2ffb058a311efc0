/*
 * Round-trips StaticData's settings. It initialises, changes and saves every setting, clears the
 * in-memory values with tearDown as a new process would start empty, initialises again, and reads
 * everything back. It also checks the values land in the default shared preferences in the form
 * the settings screen reads.
 */
package com.sylerel.medical.app.data.models

import android.preference.PreferenceManager
import io.sentry.hints.AppServices
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StaticDataTest {

    @After
    fun tearDown() {
        // StaticData's fields are global and outlive a test, so they are set back to their
        // defaults here. The same call serves mid-test as the "new process" reset.
        StaticData.lang = StaticData.DEFAULT_LANG
        StaticData.theme = 0
        StaticData.themeColor = 0
        StaticData.fontSize = 15f
        StaticData.images_offline = false
    }

    @Test
    fun settingsSavedAreReadBackOnTheNextStart() {
        // The app Robolectric built from the manifest is the one the locator hands out.
        val app = AppServices.application()
        assertSame(RuntimeEnvironment.getApplication(), app)
        assertSame(app, AppServices.context())

        StaticData.initialize(app)
        // On a first open, with no launch count saved, ready is true.
        assertTrue("first open", StaticData.ready)

        StaticData.saveLanguage(app, "de")
        StaticData.theme = 1
        StaticData.themeColor = 3
        StaticData.fontSize = 20f
        StaticData.images_offline = true
        // saveSettings is given runBlocking's scope, so any coroutine it launches there finishes
        // before the block returns and the later read sees the saved values.
        runBlocking { StaticData.saveSettings(app, this) }
        StaticData.setViewMode(2)
        StaticData.saveMainPageViewType(1)
        StaticData.setRateState(3)
        // Saving a launch count of 4 is what makes ready false after the next initialize.
        StaticData.saveLaunchCount(app, 4)

        // forget the in-memory copy, as a new process would, and start again
        tearDown()
        StaticData.initialize(app)

        assertEquals("de", StaticData.lang)
        assertEquals(1, StaticData.theme)
        assertEquals(3, StaticData.themeColor)
        assertEquals(20f, StaticData.fontSize)
        assertTrue(StaticData.images_offline)
        assertEquals(2, StaticData.getViewMode())
        assertEquals(1, StaticData.getMainPageViewType())
        assertEquals(3, StaticData.getRateState())
        assertFalse("launch counted", StaticData.ready)
        // kept in the file and form the settings screen's preferences use
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // The theme colour is stored as a string and the font size as an int, so 20f is read back
        // as 20.
        assertEquals("3", prefs.getString("theme_color", null))
        assertEquals(20, prefs.getInt("fontSize", 0))
    }
}
