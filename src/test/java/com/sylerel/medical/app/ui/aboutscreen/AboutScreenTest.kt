/*
 * Opens About the way a user does, from the main list's drawer. It checks the version line, then
 * taps each row and checks what that row starts: a mail chooser, the store page for this package,
 * and two dialogs of bundled text. Robolectric only records started activities, so each screen is
 * built from the intent the previous one started, and each tap first moves the clock past the
 * rows' double-tap guard.
 */
package com.sylerel.medical.app.ui.aboutscreen

import android.content.Intent
import android.os.Looper
import android.view.View
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import com.sylerel.medical.app.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** About, opened from the main list's drawer. */
@RunWith(RobolectricTestRunner::class)
class AboutScreenTest {

    @After
    fun tearDown() = AppDriver.resetDatabase()

    @Test
    fun aboutShowsTheVersionAndItsRowsOpenTheirTargets() {
        val main = AppDriver.startApp()
        AppDriver.tapDrawer(main, "About")
        // A null intent means the drawer item started no AboutActivity.
        val intent = AppDriver.nextStarted(AboutActivity::class.java)
        assertNotNull("the drawer's About opens nothing", intent)
        val about = Robolectric.buildActivity(AboutActivity::class.java, intent).setup().get()
        val texts = AppDriver.texts(about.window.decorView)
        assertTrue(texts.toString(), texts.contains("Version 1.0.38.154"))

        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The clock is moved 1100 ms, just past the one-second guard, before each click. The
        // looper is then idled so the click's posted work runs before anything is read.
        fun tap(id: Int) {
            // the rows ignore a tap within a second of the last one
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
            about.findViewById<View>(id).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }

        tap(R.id.contact_us_txt)
        // The contact row starts a chooser, and the mail itself is the chooser's EXTRA_INTENT.
        // This overload of getParcelableExtra is deprecated, hence the suppression.
        @Suppress("DEPRECATION")
        val mail = app.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])

        tap(R.id.app_in_google_play_txt)
        val store = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store link ends with this package's own name, so it follows the installed
        // application id.
        assertTrue(store.dataString, store.dataString!!.endsWith("id=" + about.packageName))

        // the bundled texts: a dialog with the title, the text and OK
        tap(R.id.privacy_policy_txt)
        val privacy = ShadowDialog.getLatestDialog()
        assertTrue(privacy.isShowing)
        val privacyTexts = AppDriver.texts(privacy.window!!.decorView)
        assertEquals(privacyTexts.toString(), "Privacy policy", privacyTexts.first())
        // Exactly three texts, the title, the body and the OK button, make up each text dialog.
        assertTrue(privacyTexts.toString(), privacyTexts.size == 3)
        privacy.dismiss()

        tap(R.id.open_sources_licenses_txt)
        val licencesTexts = AppDriver.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertEquals(licencesTexts.toString(), "Open source licenses", licencesTexts.first())
        assertTrue(licencesTexts.toString(), licencesTexts.size == 3)
    }
}
