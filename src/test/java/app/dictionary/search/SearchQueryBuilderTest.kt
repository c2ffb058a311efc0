/*
 * Covers two SearchQueryBuilder paths: a prefix search over the unpacked sample with full text,
 * read back as id and highlighted text, and the parsing of a referrer query string.
 */
package app.dictionary.search

import app.backup.AppDatabase
import com.sylerel.medical.app.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The FTS5 passes SearchQueryBuilder joins, run by AppDatabase.search over the bundled sample. */
@RunWith(RobolectricTestRunner::class)
class SearchQueryBuilderTest {

    @After
    fun reset() = AppDriver.resetDatabase()

    @Test
    fun prefixPassFindsTheWordStartHighlighted() {
        assertEquals(2, AppDriver.unzipDatabaseStatus(withFulltext = true))
        // Column 0 is read as the article id and column 2 as its highlighted text.
        val rows = AppDatabase.install(RuntimeEnvironment.getApplication()).search("helic", true, true).use { c ->
            generateSequence { if (c.moveToNext()) c.getInt(0) to c.getString(2) else null }.toList()
        }
        assertEquals(listOf(1), rows.map { it.first })
        // The query was only "helic", yet the whole word is wrapped in the font tag.
        assertTrue(rows[0].second, rows[0].second.contains("<font color=\"#6495ED\">helicase</font>"))
    }

    @Test
    fun referrerParametersWithoutValueOrEmptyAreRead() {
        // The doubled '&' must not break the parse of the pairs after it; %20 decodes to a space,
        // and a key without "=" maps to an empty string.
        val map = SearchQueryBuilder.parseQueryString("utm_source=google%20play&&utm_term&utm_medium=cpc")
        assertEquals("google play", map["utm_source"])
        assertEquals("", map["utm_term"])
        assertEquals("cpc", map["utm_medium"])
    }
}
