/*
 * Checks that InMemoryCursor loads a title query's rows into memory with a letter index, first
 * through InMemoryCursorLoader over the unpacked sample database, then over a hand-built
 * MatrixCursor.
 */
package app.backup

import android.database.MatrixCursor
import app.data.TitlesContract
import com.sylerel.medical.app.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InMemoryCursorTest {

    @After
    fun tearDown() = AppDriver.resetDatabase()

    @Test
    fun theTitleListCarriesItsLetterIndex() {
        // The database must be unpacked first (final status 2), or the titles query has nothing to
        // load.
        assertEquals(2, AppDriver.unzipDatabase()!!.getIntExtra("process_status", 0))
        val cursor = InMemoryCursorLoader.queryCursor(RuntimeEnvironment.getApplication(),
            TitlesContract.CONTENT_TITLES_URI, null, null, null, null, null)!!
        assertEquals(5, cursor.rowCount)
        // each letter with the row (plus one) where it starts; Transcription and Translation share T
        assertEquals(listOf('#' to 0, 'D' to 1, 'P' to 2, 'R' to 3, 'T' to 4), cursor.positions)
        assertEquals("Ribosome", InMemoryCursor.getStringValue(cursor.columnIndices["Name"]!!, cursor.rows[2]))
    }

    @Test
    fun anEmptyTitleStillLoadsEveryRow() {
        // The empty Name is in the first row, so the load has to get past it and still index
        // "apple" after it.
        val source = MatrixCursor(arrayOf("_id", "Name")).apply { addRow(arrayOf(1, "")); addRow(arrayOf(2, "apple")) }
        val cursor = InMemoryCursor(source, null)
        assertEquals(2, cursor.rowCount)
        assertEquals('A' to 2, cursor.positions.last())
    }
}
