/*
 * Drives the main list through its UI under Robolectric. Each test starts the app through
 * AppDriver on the five sample titles, acts as a user would (side index, search, drawer, menu, row
 * taps), then reads the visible rows back as strings. The private extensions wrap AppDriver to get
 * row texts, wait for the rows to match, tap drawer entries and find a row view by its title. The
 * class-level screen size fixes how many rows lay out, and one test shortens it so the list can
 * scroll.
 */
package com.sylerel.medical.app.ui.mainscreen

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import com.sylerel.medical.app.AppDriver
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.aboutscreen.AboutActivity
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import com.sylerel.medical.app.ui.mainscreen.widgets.SideIndexView
import com.sylerel.medical.app.ui.settingscreen.SettingsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The main list's jobs, each from the app's start on the sample data. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ItemsListActivityTest {
    /**
     * These are the five sample titles in list order. Several tests compare the whole list against
     * them after a switch or toggle, which shows that nothing was lost or reordered.
     */
    private val allTitles = listOf("DNA replication", "Plasmid", "Ribosome", "Transcription", "Translation")

    @After
    fun reset() {
        // Both values are put back so that a test which asked for a restart or switched the view
        // mode leaves neither for the next test.
        StaticData.isSettingsChangeNeedRestartApp = false
        StaticData.setViewMode(0)
    }

    /**
     * Returns the row texts as AppDriver reads them from the whole window.
     */
    private fun ItemsListActivity.rows() = AppDriver.rows(window.decorView)

    private fun ItemsListActivity.waitRows(expected: List<String>): List<String> {
        // Waits up to a limit of 10 for the rows to equal expected, then returns whatever is
        // shown. On a timeout the caller's assertEquals therefore reports the actual rows, not a
        // bare false.
        AppDriver.idleUntil(10) { rows() == expected }
        return rows()
    }

    /** Taps the drawer entry with this label, as a user does in the open drawer. */
    private fun ItemsListActivity.drawer(label: String) {
        AppDriver.tapDrawer(this, label)
        // The never-true predicate only idles to the limit, so the drawer's selection and any list
        // reload have run before the caller reads rows.
        AppDriver.idleUntil(2) { false }
    }

    /** The row view whose title text is [title]. */
    private fun ItemsListActivity.row(title: String): View {
        val list = findViewById<RecyclerView>(R.id.item_list)
        // Only attached children are searched, so title must be on screen; first throws
        // NoSuchElementException otherwise.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { AppDriver.findText(it, title) != null }
    }

    @Test
    @Config(qualifiers = "w360dp-h200dp-xhdpi")
    fun browsesTitlesAndJumpsByLetter() {
        val a = AppDriver.startApp()
        val index = a.findViewById<SideIndexView>(R.id.side_index)
        assertEquals(View.VISIBLE, index.visibility)
        // Tap the middle of the last of the five slots (#, D, P, R, T).
        val y = index.height * 0.9f
        val t = SystemClock.uptimeMillis()
        // A down and an up at the same time and point make a tap. The index should then scroll the
        // list to the first title under the touched letter.
        index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, index.width / 2f, y, 0))
        index.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, index.width / 2f, y, 0))
        val list = a.findViewById<RecyclerView>(R.id.item_list)
        val lm = list.layoutManager as LinearLayoutManager
        // The method's 200dp-tall screen keeps all five rows from fitting, so the list can scroll
        // far enough for position 3, Transcription (the fourth title), to be first visible.
        AppDriver.idleUntil(5) { lm.findFirstVisibleItemPosition() == 3 }
        assertEquals(3, lm.findFirstVisibleItemPosition())
        assertEquals("Transcription", a.rows().first())
    }

    @Test
    fun searchesTitlesByName() {
        val a = AppDriver.startApp()
        // The search item is expanded before the query is set, just as a user opens search before
        // typing.
        a.searchMenuItem!!.expandActionView()
        // Passing false only sets the text, so the result comes from the delayed text-change path
        // and not from a submit.
        a.searchView!!.setQuery("ribo", false)
        // The list is unchanged until the 300 ms delay has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(allTitles, a.rows())
        // The wait checks the count alone, because the row text holds more than the title.
        AppDriver.idleUntil(10) { a.rows().size == 1 }
        // A search row shows the title, then the full-text offer line.
        assertEquals(listOf("Ribosome"), a.rows().map { it.substringBefore(" | ") })
    }

    @Test
    fun switchesListsFromTheDrawer() {
        val a = AppDriver.startApp()
        // The drawer taps run in turn: History holds one entry, Watch later holds one link row,
        // Favorites holds none, and the category entry brings back all five. Each switch therefore
        // replaces the previous list.
        a.drawer("History")
        assertEquals(listOf("DNA replication"), a.waitRows(listOf("DNA replication")))
        a.drawer("Watch later")
        AppDriver.idleUntil(10) { a.rows().size == 1 }
        assertTrue(a.rows().single().startsWith("crispr-cas9 | CRISPR-Cas9 is a genome editing tool"))
        a.drawer("Favorites")
        assertEquals(emptyList<String>(), a.waitRows(emptyList()))
        a.drawer("Molecular Biology")
        assertEquals(allTitles, a.waitRows(allTitles))
    }

    @Test
    fun opensACategoryAndGoesBack() {
        // main_page_view_type is set to "2" before the start, which makes the list open on
        // categories. commit writes synchronously, so the start reads the new value.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("main_page_view_type", "2").commit()
        val a = AppDriver.startApp()
        assertEquals(listOf("Genetics"), a.rows())
        AppDriver.findText(a.row("Genetics"), "Genetics")!!.performClick()
        // Opening Genetics shows two of the five titles, DNA replication and Transcription, with
        // the category name in the header.
        AppDriver.idleUntil(10) { a.rows() == listOf("DNA replication", "Transcription") }
        assertEquals(listOf("DNA replication", "Transcription"), a.rows())
        assertEquals("Genetics", a.findViewById<TextView>(R.id.categoryName).text.toString())
        a.findViewById<TextView>(R.id.categoryName).performClick()
        // Tapping the category label goes back to the categories.
        assertEquals(listOf("Genetics"), a.waitRows(listOf("Genetics")))
    }

    @Test
    fun togglesListAndGrid() {
        val a = AppDriver.startApp()
        val list = a.findViewById<RecyclerView>(R.id.item_list)
        // Each menu click flips the layout manager, so two clicks come back to linear, and the
        // five titles are the same in both modes.
        shadowOf(a).clickMenuItem(R.id.changeViewItem)
        AppDriver.idleUntil(10) { list.layoutManager is GridLayoutManager }
        assertTrue(list.layoutManager is GridLayoutManager)
        assertEquals(allTitles, a.rows())
        shadowOf(a).clickMenuItem(R.id.changeViewItem)
        AppDriver.idleUntil(10) { list.layoutManager !is GridLayoutManager }
        assertTrue(list.layoutManager !is GridLayoutManager)
        assertEquals(allTitles, a.rows())
    }

    @Test
    fun addsAndRemovesAFavouriteFromARow() {
        val a = AppDriver.startApp()
        val star = a.row("Plasmid").findViewById<ImageView>(R.id.imageViewTitleList)
        // The row's star toggles the item's favorite state, with a toast each way.
        star.performClick()
        assertEquals("Added to favorites", ShadowToast.getTextOfLatestToast())
        a.drawer("Favorites")
        assertEquals(listOf("Plasmid"), a.waitRows(listOf("Plasmid")))
        a.row("Plasmid").findViewById<ImageView>(R.id.imageViewTitleList).performClick()
        assertEquals("Removed from favorites", ShadowToast.getTextOfLatestToast())
        // Selecting Favorites again reloads the list, so the removal shows.
        a.drawer("Favorites")
        assertEquals(emptyList<String>(), a.waitRows(emptyList()))
    }

    @Test
    fun opensAnArticleFromARow() {
        val a = AppDriver.startApp()
        // tapAndCatch taps the Ribosome text in the row and returns the intent that started
        // DetailActivity, or null within the limit of 10.
        val detail = AppDriver.tapAndCatch(a.row("Ribosome"), "Ribosome", DetailActivity::class.java, 10)
        assertNotNull(detail)
        // Ribosome is third in the list but carries item_id 4, so the intent passes the data id
        // and not the list position.
        assertEquals(4, detail!!.getIntExtra("item_id", -1))
    }

    @Test
    fun removesAWatchLaterLink() {
        val a = AppDriver.startApp()
        a.drawer("Watch later")
        AppDriver.idleUntil(10) { a.rows().size == 1 }
        val list = a.findViewById<RecyclerView>(R.id.item_list)
        // The watch-later list holds one row here, so child 0 is it.
        list.getChildAt(0).findViewById<View>(R.id.imgRemoveFromWatchList).performClick()
        AppDriver.idleUntil(10) { a.rows().isEmpty() }
        assertEquals(emptyList<String>(), a.rows())
    }

    @Test
    fun drawerEntriesStartTheirScreens() {
        val a = AppDriver.startApp()
        // nextStartedActivity takes intents from Robolectric's queue oldest first, so each drawer
        // tap is checked right after it.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        a.drawer("Settings")
        assertEquals(SettingsActivity::class.java.name, app.nextStartedActivity.component!!.className)
        a.drawer("About")
        assertEquals(AboutActivity::class.java.name, app.nextStartedActivity.component!!.className)
        // Share wraps an ACTION_SEND in a chooser, Our apps aims a VIEW at the store package, and
        // Send feedback is a chooser around ACTION_SENDTO with one support address.
        a.drawer("Share the app")
        val share = app.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals(Intent.ACTION_SEND, share.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.action)
        a.drawer("Our apps")
        val store = app.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("com.android.vending", store.`package`)
        a.drawer("Send feedback")
        val email = app.nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals(listOf("support@example.com"), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
    }
}
