/*
 * Checks when the rate prompt appears and where each answer leads. On the first start the award
 * dialog shows instead of the prompt. A start seeded with two earlier launches and a recorded last
 * start shows the prompt. answerThePromptOnTheThirdStart clicks through the dialog's two steps and
 * returns the intent the final button started. The tests then check that intent and the rate state
 * saved in StaticData. tearDown resets the database between tests.
 */
package com.sylerel.medical.app.ui.mainscreen

import android.content.Intent
import android.view.View
import app.rate.RateDialogFragment
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import com.sylerel.medical.app.AppDriver
import com.sylerel.medical.app.data.models.StaticData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The rate prompt comes on the schedule the code sets (remote-config defaults: after more than two
 * starts): enjoy -> rate in the store, not enjoy -> feedback e-mail.
 */
@RunWith(RobolectricTestRunner::class)
class RateDialogTest {

    @After
    fun tearDown() = AppDriver.resetDatabase()

    private fun rateDialog(main: ItemsListActivity): RateDialogFragment? {
        // Waits up to a limit of 3 for the fragment under the activity's rateDialogTag and returns
        // null if it never appears; the first-start test relies on that null.
        AppDriver.idleUntil(3) { main.supportFragmentManager.findFragmentByTag(main.rateDialogTag) != null }
        return main.supportFragmentManager.findFragmentByTag(main.rateDialogTag) as RateDialogFragment?
    }

    /**
     * On the prompt of the third start taps [answer], which shows [layout], then that layout's [ok];
     * returns the activity it starts.
     */
    private fun answerThePromptOnTheThirdStart(answer: Int, layout: Int, ok: Int): Intent {
        // two earlier starts, as the splash counts them and the award check records them
        StaticData.saveLaunchCount(RuntimeEnvironment.getApplication(), 2)
        // The launch count and date_last_start are both written before startApp, so that start
        // reads them.
        AppDriver.settings().edit().putLong("date_last_start", System.currentTimeMillis()).commit()
        val dialog = rateDialog(AppDriver.startApp())
        assertNotNull("no rate prompt on the third start", dialog)
        val root = dialog!!.requireView()
        // The first button reveals the follow-up layout. Its visibility is checked before the
        // second tap, so a failure shows which step broke.
        root.findViewById<View>(answer).performClick()
        assertEquals(View.VISIBLE, root.findViewById<View>(layout).visibility)
        root.findViewById<View>(ok).performClick()
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    @Test
    fun theFirstStartShowsTheAwardDialogInsteadOfThePrompt() {
        val main = AppDriver.startApp()
        assertNull(rateDialog(main))
        assertTrue("no award dialog on the first start",
            main.supportFragmentManager.findFragmentByTag(main.awardDialogTag) is app.dialog.FirstAwardDialog)
    }

    @Test
    fun afterTwoStartsThePromptLeadsAHappyUserToTheStore() {
        val app = RuntimeEnvironment.getApplication()
        val store = answerThePromptOnTheThirdStart(R.id.btnRateYes, R.id.layoutStore, R.id.btnOkSureStore)
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store intent opens the market details page for the app's own package name.
        assertEquals("market://details?id=" + app.packageName, store.dataString)
        // Going through the store leaves rate state 1, and the feedback path below leaves 2.
        assertEquals(1, StaticData.getRateState())
    }

    @Test
    fun anUnhappyUserIsOfferedAFeedbackMail() {
        val app = RuntimeEnvironment.getApplication()
        val chooser = answerThePromptOnTheThirdStart(R.id.btnRateNotReally, R.id.layoutFeedback, R.id.btnOkSureFeedback)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The mail intent's data is the bare mailto: scheme, and the recipient comes from
        // EXTRA_EMAIL.
        assertEquals("mailto:", mail.dataString)
        assertEquals(app.getString(R.string.emailSupport), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        assertEquals(2, StaticData.getRateState())
    }
}
