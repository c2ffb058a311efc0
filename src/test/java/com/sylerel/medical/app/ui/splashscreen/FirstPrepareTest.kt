/*
 * Follows the start from the splash. The happy path checks that the main list shows the five
 * sample titles. The failure path makes the database unzip unable to write its output. It then
 * checks that the splash shows the unpack error dialog, starts no main list and finishes when the
 * dialog's negative button is pressed. The finally block removes the link so later tests can unzip
 * normally.
 */
package com.sylerel.medical.app.ui.splashscreen

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import app.backup.AppDatabase
import com.sylerel.medical.app.AppDriver
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.nio.file.Files
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/** The start: splash, database unzip, hand-over to the main list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class FirstPrepareTest {

    @Test
    fun startReachesTheMainListWithTheSampleTitles() {
        val main = AppDriver.startApp()
        assertEquals(
            listOf("DNA replication", "Plasmid", "Ribosome", "Transcription", "Translation"),
            AppDriver.rows(main.window.decorView)
        )
    }

    /**
     * The unzip can't write its copy of the database (its target is a link into a missing folder,
     * so the file doesn't exist yet can't be created): the service reports the error the way a
     * broken zip does, and the splash shows the error dialog instead of handing over.
     */
    @Test
    fun failedUnzipShowsTheErrorDialogInsteadOfHandingOver() {
        val app = RuntimeEnvironment.getApplication()
        // The database is reset before its target path is built and replaced.
        AppDriver.resetDatabase()
        val target = File(AppDatabase.install(app).dbPath, AppDatabase.dbFileName())
        // mkdirs makes the folder the link sits in. delete removes any earlier copy, since
        // createSymbolicLink throws FileAlreadyExistsException when the path exists.
        target.parentFile!!.mkdirs()
        target.delete()
        Files.createSymbolicLink(target.toPath(), File(target.parentFile, "missing/base.db").toPath())
        try {
            // The providers start before the splash is built, because this test creates
            // FirstPrepare directly.
            AppDriver.startProviders()
            val controller = Robolectric.buildActivity(FirstPrepare::class.java).setup()
            val splash = controller.get()
            // This waits until the latest alert dialog is showing; a null from
            // getLatestAlertDialog counts as not yet.
            AppDriver.idleUntil(30) { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
            val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
            assertTrue(dialog.isShowing)
            assertEquals(app.getString(com.soft24hours.encyclopedia.molecular.biology.free.offline.R.string.err_unpack_db),
                shadowOf(dialog).message.toString())
            // A null here means the splash did not hand over to the main list.
            assertNull(AppDriver.nextStarted(ItemsListActivity::class.java))
            // "Close the app" closes the splash.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(splash.isFinishing)
            // The rest of the lifecycle runs before the finally block, so the splash is destroyed
            // before the link is removed.
            controller.pause().stop().destroy()
        } finally {
            // Only a link is deleted, so a real file left by another path stays.
            if (Files.isSymbolicLink(target.toPath())) Files.delete(target.toPath())
        }
    }
}
