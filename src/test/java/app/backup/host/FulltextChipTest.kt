/*
 * Drives the main list through full-text search. The database is unpacked with its full-text part,
 * the app is started, the chip is tapped and the search view is queried, and then the list rows
 * and their spans are read back. A second case zeroes the stored trial count before the start and
 * expects a dialog offering the unlock instead of a checked chip. AppDriver idles the looper and
 * runs started services between steps, and the database is reset after each case.
 */
package app.backup.host

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import com.sylerel.medical.app.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The full-text chip on the main list, with the full-text database installed earlier: search by
 * article body within the trial count, the unlock offer once the count is used up.
 */
@RunWith(RobolectricTestRunner::class)
class FulltextChipTest {

    @After
    fun reset() = AppDriver.resetDatabase()

    /** The full-text database as an earlier install left it: the unzip service's full-text path. */
    private fun installFulltextDatabase() {
        assertEquals(2, AppDriver.unzipDatabaseStatus(withFulltext = true))
    }

    /** TextViews under [root] (inside list rows too). */
    private fun textViews(root: View): List<TextView> = when (root) {
        is TextView -> listOf(root)
        is ViewGroup -> (0 until root.childCount).flatMap { textViews(root.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun searchWithinTrialListsArticleByBodyWordHighlighted() {
        installFulltextDatabase()
        val main = AppDriver.startApp()
        // Waits for both the view model's state and the chip's checkable flag, so the tap below
        // lands on a chip that is ready.
        assertTrue("the full-text chip is not offered", AppDriver.idleUntil(10) {
            main.viewModel.uiState.value.filterFulltext == FulltextUnchecked && main.filterFulltext.isCheckable
        })
        main.filterFulltext.performClick()
        assertTrue("the full-text chip does not turn on", AppDriver.idleUntil(10) { main.filterFulltext.isChecked })

        main.searchMenuItem!!.expandActionView()
        (main.searchMenuItem!!.actionView as SearchView).setQuery("helicase", false)
        var body: TextView? = null
        AppDriver.idleUntil(20) {
            body = textViews(main.findViewById(R.id.item_list)).firstOrNull { it.text.contains("helicase") }
            body != null
        }
        val rows = AppDriver.rows(main.window.decorView)
        assertNotNull("no row shows the body word; rows: $rows", body)
        assertEquals("only the article whose body holds the word: $rows", 1, rows.size)
        assertTrue(rows[0], rows[0].contains("DNA replication"))
        val text = body!!.text as Spanned
        val start = text.indexOf("helicase")
        // The span range is the word's own length, 8 characters from its first index in the row
        // text.
        assertTrue("the word is not highlighted", text.getSpans(start, start + 8, ForegroundColorSpan::class.java).isNotEmpty())
    }

    @Test
    fun usedUpTrialWithoutUnlockOffersUnlock() {
        installFulltextDatabase()
        // Written before startApp, so the settings load at start reads a used-up count of 0.
        AppDriver.settings().edit().putInt("fulltext_active_count_from_install", 0).commit()
        val main = AppDriver.startApp()
        main.filterFulltext.performClick()
        val offer = main.getString(R.string.fulltext_search_alert_start_rewarded_for_fulltext_search_msg)
        assertTrue("tapping the chip offers no unlock", AppDriver.idleUntil(10) {
            ShadowDialog.getShownDialogs().any { it.isShowing && offer in AppDriver.texts(it.window!!.decorView) }
        })
        assertFalse("the chip turns full-text search on", main.filterFulltext.isChecked)
    }
}
