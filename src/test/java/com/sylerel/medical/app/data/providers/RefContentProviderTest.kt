/*
 * Queries the app's content provider over the sample database through the contract URIs, much as
 * the screens do, and reads one named column per query with the column helper. Two HistoryContract
 * classes are used. The app.data one is read as a list, while the app.history one, imported under
 * another name, takes an item id in its URI to record a view. setUp unzips a fresh sample database
 * and tearDown resets it, so the favourite and history changes made by one test never reach
 * another.
 */
package com.sylerel.medical.app.data.providers

import android.content.ContentUris
import android.content.ContentValues
import android.net.Uri
import app.data.HistoryContract
import app.history.HistoryContract as HistoryItemContract
import app.data.TitlesContract
import app.data.WatchLaterContract
import app.provider.DetailsContract
import app.provider.FavoritesContract
import com.sylerel.medical.app.AppDriver
import com.sylerel.medical.app.data.models.Favorite
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The provider over the sample database, through the app's contract URIs. */
@RunWith(RobolectricTestRunner::class)
class RefContentProviderTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The favorites query parameter turns the titles URI into a list of favourites only.
     */
    private val favouritesUri = TitlesContract.CONTENT_FAVORITES_URI.buildUpon().appendQueryParameter("favorites", "true").build()

    @Before
    fun setUp() {
        assertEquals(2, AppDriver.unzipDatabase()!!.getIntExtra("process_status", 0))
    }

    @After
    fun tearDown() = AppDriver.resetDatabase()

    /**
     * Queries with no projection, selection or order and collects the named column's values as
     * strings. getColumnIndexOrThrow throws if the column is absent, and the sequence ends at the
     * first null value. The use block closes the cursor.
     */
    private fun column(uri: Uri, name: String): List<String> =
        app.contentResolver.query(uri, null, null, null, null)!!.use { c ->
            val i = c.getColumnIndexOrThrow(name)
            generateSequence { if (c.moveToNext()) c.getString(i) else null }.toList()
        }

    @Test
    fun answersTheListsAndDetailsOfTheSampleData() {
        // The sample's five titles come back in alphabetical order, which fixes their ids used
        // below: 1 DNA replication, 2 Transcription, 3 Translation, 4 Ribosome, 5 Plasmid.
        assertEquals(listOf("DNA replication", "Plasmid", "Ribosome", "Transcription", "Translation"),
            column(TitlesContract.CONTENT_TITLES_URI, "Name"))
        assertEquals(emptyList<String>(), column(favouritesUri, "Name"))
        assertEquals(listOf("Transcription"), column(ContentUris.withAppendedId(DetailsContract.CONTENT_URI, 2), "Name"))
        // The url path is lower case, and it finds the row named "Ribosome".
        assertEquals(listOf("Ribosome"), column(DetailsContract.URL_CONTENT_URI.buildUpon().appendPath("ribosome").build(), "Name"))
        assertEquals(listOf("DNA replication"), column(HistoryContract.CONTENT_URI, "Name"))
        assertEquals(listOf("crispr-cas9"), column(WatchLaterContract.CONTENT_URI, "linkUrl"))
        assertEquals(listOf("Genetics"), column(TitlesContract.CONTENT_CATEGORY_URI, "name"))
        assertEquals(listOf("DNA replication", "Transcription"),
            column(TitlesContract.CONTENT_CATEGORY_URI.buildUpon().appendQueryParameter("category_id", "1").build(), "Name"))
        // The upper-case filter TRANS still matches both titles, so case does not matter in this
        // search.
        assertEquals(listOf("Transcription", "Translation"), column(TitlesContract.CONTENT_SEARCH_URI.buildUpon()
            .appendQueryParameter("filter", "TRANS").appendQueryParameter("search_by_name", "1").build(), "Name"))
    }

    @Test
    fun aFavouriteTogglesOnAndOff() {
        // toggleFavorite returns the new state, true when it turns item 3 (Translation) into a
        // favourite.
        assertTrue(Favorite.toggleFavorite(3, app))
        assertEquals(listOf("Translation"), column(favouritesUri, "Name"))
        // The per-item favourites URI reports the flag as the string "1".
        assertEquals(listOf("1"), column(ContentUris.withAppendedId(FavoritesContract.CONTENT_URI, 3), "is_favorites"))
        assertFalse(Favorite.toggleFavorite(3, app))
        assertEquals(emptyList<String>(), column(favouritesUri, "Name"))
    }

    @Test
    fun aViewedArticleIsAddedToHistoryOnceInARowAndListedNewestFirst() {
        // as the article screen records a view
        fun view(id: Long) = app.contentResolver.insert(
            ContentUris.withAppendedId(HistoryItemContract.CONTENT_URI, id), ContentValues())
        val first = view(4)
        // Inserting the same title twice in a row returns the same URI, which shows no second row
        // was added.
        assertEquals("same title again: no new row", first, view(4))
        view(1)
        // The sample already holds DNA replication, and viewing it again lists it once, at the
        // top, above Ribosome.
        assertEquals(listOf("DNA replication", "Ribosome"), column(HistoryContract.CONTENT_URI, "Name"))
    }
}
