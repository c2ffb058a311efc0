/*
 * Drives the main list screen under Robolectric to check three things: favourites survive an
 * export-then-import round trip, bad import files leave the list empty and show an error status,
 * and clearing history empties the History list. Each test starts the app with enough saved points
 * for one feature and pays that feature's offer through the menu. It then works the export/import
 * dialog or the confirmation that appears. Document pickers are answered directly with a file URI,
 * and the dialog's status text is polled until it shows the expected success or error string.
 */
package app.backup

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import app.backup.dialog.ExportImportDialog
import androidx.appcompat.app.AlertDialog
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import com.sylerel.medical.app.AppDriver
import com.sylerel.medical.app.data.databases.RepoItems
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Export, import and clearing of the main list's lists, unlocked the way the app unlocks them: the
 * points collected on earlier days spent from the feature's offer.
 */
@RunWith(RobolectricTestRunner::class)
class ExportImportListsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs after every test so that state written by one test never reaches the next.
     */
    @After
    fun reset() = AppDriver.resetToFreshInstall()

    /** Starts the app with enough points saved on earlier days for [featureId]. */
    private fun start(featureId: Int) = AppDriver.startAppWithPoints(PreferencesHelper.getPriceForFeature(featureId))

    private fun drawer(main: ItemsListActivity, label: String) {
        AppDriver.tapDrawer(main, label)
        // The condition is always false, so this idles for the whole allowance and gives the list
        // time to reload before its rows are read.
        AppDriver.idleUntil(2) { false }
    }

    private fun rows(main: ItemsListActivity) = AppDriver.rows(main.window.decorView)

    /** Pays the offer opened by the menu item [menuId] with points (the offer's award button). */
    private fun payWithPoints(main: ItemsListActivity, menuId: Int) {
        // The menu item opens the offer dialog, and its negative button is the one that spends the
        // points.
        shadowOf(main).clickMenuItem(menuId)
        // The award button gets its action once the offer is shown.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
    }

    /** Opens the export/import dialog from the menu, paying with points on the offer. */
    private fun openExportDialog(main: ItemsListActivity): ExportImportDialog {
        payWithPoints(main, R.id.exportData)
        var dialog: ExportImportDialog? = null
        // The fragment is looked up inside the poll because it is attached only after the payment
        // is handled, and its view is created later still.
        assertTrue("no export/import dialog", AppDriver.idleUntil(10) {
            dialog = main.supportFragmentManager.findFragmentByTag("ExportImportDialogFragment") as ExportImportDialog?
            dialog?.view != null
        })
        return dialog!!
    }

    /** Closes [dialog] (its buttons stay hidden after a run) and opens it again from the menu, now unlocked. */
    private fun reopen(main: ItemsListActivity, dialog: ExportImportDialog): ExportImportDialog {
        dialog.dismiss()
        AppDriver.idleUntil(1) { false }
        // There is no payment here: the earlier payment unlocked the feature, so the menu item
        // opens the dialog directly.
        shadowOf(main).clickMenuItem(R.id.exportData)
        var again: ExportImportDialog? = null
        assertTrue("no export/import dialog", AppDriver.idleUntil(10) {
            // Requiring a different instance keeps the poll from returning the dismissed dialog,
            // which can still be found under the same tag.
            again = main.supportFragmentManager.findFragmentByTag("ExportImportDialogFragment") as ExportImportDialog?
            again !== dialog && again?.view != null
        })
        return again!!
    }

    /** Taps [button] and answers the document picker it opens with [file]. */
    private fun pick(main: ItemsListActivity, dialog: ExportImportDialog, button: Int, action: String, file: File) {
        dialog.requireView().findViewById<Button>(button).performClick()
        // This takes the picker intent the button started, and asserting its action tells the
        // create-document path apart from the open-document path.
        val picker = shadowOf(main).nextStartedActivityForResult
        assertEquals(action, picker.intent.action)
        // Feeds RESULT_OK back with the file URI, as if the user had chosen that file.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun status(dialog: ExportImportDialog) = dialog.requireView().findViewById<TextView>(R.id.progressStatusTextView).text.toString()

    private fun dictionaryUrls(): List<String> = RepoItems.getDb().let { db ->
        db.ensureOpen()
        // LIMIT 2 yields the two URLs that the favourites test expects to see as two rows.
        db.database!!.rawQuery("SELECT Url FROM dictionary ORDER BY _id LIMIT 2", null).use { c ->
            generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
        }
    }

    @Test
    fun exportedFavouritesImportBack() {
        val list = start(2)
        AppDriver.idleUntil(3) { false }
        val urls = dictionaryUrls()
        // Marks the first two dictionary entries as favourites before the list is opened.
        urls.forEach { RepoItems.addFavorite(it) }
        drawer(list, "Favorites")
        AppDriver.idleUntil(10) { rows(list).size == 2 }
        val favourites = rows(list)
        assertEquals(2, favourites.size)

        val dialog = openExportDialog(list)
        val file = File(app.cacheDir, "favorites_backup.txt")
        // The document provider's side: the picked file's stream (Robolectric's own file descriptors
        // need java.io opened to reflection, which the test JVM does not do).
        shadowOf(app.contentResolver).registerOutputStreamSupplier(Uri.fromFile(file)) { file.outputStream() }
        pick(list, dialog, R.id.exportButton, Intent.ACTION_CREATE_DOCUMENT, file)
        val done = list.getString(R.string.the_process_has_been_completed_successfully)
        assertTrue("export did not finish: " + status(dialog), AppDriver.idleUntil(10) { status(dialog) == done })
        // The file starts with the list name, then has one line per URL; with two URLs that makes
        // three lines.
        val lines = file.readLines()
        assertEquals("favorites", lines[0])
        assertEquals(urls.size, lines.size - 1)

        // A fresh install has no favourites.
        RepoItems.getDb().database!!.execSQL("UPDATE dictionary SET is_favorites = 0")
        // Reopens Favorites so the emptied list is what the import has to restore.
        drawer(list, "Favorites")
        AppDriver.idleUntil(10) { rows(list).isEmpty() }
        val again = reopen(list, dialog)
        pick(list, again, R.id.importButton, Intent.ACTION_OPEN_DOCUMENT, file)
        assertTrue("import did not finish: " + status(again), AppDriver.idleUntil(10) { status(again) == done })
        // Waits until the rows equal the ones captured before the export, with order included in
        // the comparison.
        AppDriver.idleUntil(10) { rows(list) == favourites }
        assertEquals(favourites, rows(list))
    }

    @Test
    fun emptyOrForeignLanguageFileImportsNothingAndSaysSo() {
        val main = start(2).also { drawer(it, "Favorites") }
        val dialog = openExportDialog(main)
        val empty = File(app.cacheDir, "empty.txt").apply { writeText("") }
        // A file with no content at all must produce the general import error.
        pick(main, dialog, R.id.importButton, Intent.ACTION_OPEN_DOCUMENT, empty)
        assertTrue(status(dialog), AppDriver.idleUntil(10) { status(dialog).contains(main.getString(R.string.error_importing_data)) })

        // This file has the right header, but its entry line carries a link prefixed with another
        // source, so it must be rejected as an invalid format.
        val foreign = File(app.cacheDir, "foreign.txt")
            .apply { writeText("favorites\n1, source://app.example/${dictionaryUrls()[0]}\n") }
        val again = reopen(main, dialog)
        pick(main, again, R.id.importButton, Intent.ACTION_OPEN_DOCUMENT, foreign)
        assertTrue(status(again), AppDriver.idleUntil(10) { status(again).contains(main.getString(R.string.invalid_input_format)) })
        AppDriver.idleUntil(2) { false }
        // After both failed imports, Favorites still has no rows.
        assertEquals(emptyList<String>(), rows(main))
    }

    @Test
    fun clearingHistoryEmptiesTheHistoryList() {
        val main = start(1).also { drawer(it, "History") }
        // The History list must have entries before clearing, or the later empty check would prove
        // nothing.
        assertTrue(AppDriver.idleUntil(10) { rows(main).isNotEmpty() })
        payWithPoints(main, R.id.clear_history)
        var confirm: AlertDialog? = null
        // The message text is matched so the poll picks out the confirmation and not the offer
        // dialog that came before it.
        assertTrue("no confirmation", AppDriver.idleUntil(10) {
            confirm = ShadowDialog.getLatestDialog() as? AlertDialog
            confirm?.findViewById<TextView>(android.R.id.message)?.text?.toString() == main.getString(R.string.alert_clear_hisory_msg)
        })
        confirm!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.idleUntil(5) { rows(main).isEmpty() }
        assertEquals(emptyList<String>(), rows(main))
        // Reopening History from the drawer shows that the clearing lasted and was not only a
        // change to the rows on screen.
        drawer(main, "History")
        assertEquals(emptyList<String>(), rows(main))
    }
}
