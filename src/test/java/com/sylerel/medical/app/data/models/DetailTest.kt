/*
 * Loads articles from the unzipped sample database through Detail, by id and by url, and checks
 * that name, keywords, HTML, summary and main image are each cut from the block of text the
 * articles share. setUp unzips the bundled database before every test and tearDown resets it, so
 * each test sees the same fresh sample rows.
 */
package com.sylerel.medical.app.data.models

import android.os.Bundle
import com.sylerel.medical.app.AppDriver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DetailTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The unzip must finish with status 2, the success status, before any Detail can read
        // rows.
        assertEquals(2, AppDriver.unzipDatabase()!!.getIntExtra("process_status", 0))
    }

    @After
    fun tearDown() = AppDriver.resetDatabase()

    @Test
    fun anArticlesTextAndKeywordsAreCutOutOfTheSharedBlock() {
        val dna = Detail(app, 1)
        assertEquals("DNA replication", dna.name)
        assertEquals("DNA, helicase, polymerase, Okazaki fragments, ligase", dna.keywords)
        assertTrue(dna.buildDefinitionHtml(app).contains(
            "<h2>DNA replication</h2><p>DNA replication is the process by which a cell copies its <strong>DNA</strong>" +
                " before division. The double helix is unwound by helicase, and DNA polymerase builds each new strand" +
                " on an old one, so every daughter molecule keeps one parental strand (semiconservative replication)." +
                "</p><p>Okazaki fragments on the lagging strand are joined by ligase.</p>"))
        assertEquals("https://appimages.example/buckets260/en/thumbnails/1_small.png", dna.mainImage)

        // the last article of the block, opened by url as a link opens it
        val plasmid = Detail(app, Bundle().apply { putString("url", "plasmid") })
        assertEquals(5, plasmid.id)
        assertEquals("vector, cloning, resistance", plasmid.keywords)
        val summary = plasmid.buildSummary()
        assertTrue(summary, summary.contains("are used as cloning vectors."))
        // In the shared block the keywords come after the article text, so the summary has to stop
        // before them.
        assertFalse("keywords follow the text in the block", summary.contains("vector, cloning"))
        // An article with no image gives an empty string, not null.
        assertEquals("", plasmid.mainImage)
    }
}
