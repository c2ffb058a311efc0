/*
 * Follows a shared link through every screen it passes. Its lang_code and page_internal_url query
 * values must reach the splash's extras, then the main list's page_name extra, and finally the
 * article's url extra. Each screen is built from the intent the previous one started, because
 * Robolectric records started activities instead of launching them. tearDown resets the database
 * the splash and main list set up.
 */
package com.sylerel.medical.app.ui.deeplinks

import android.content.Intent
import android.net.Uri
import com.sylerel.medical.app.AppDriver
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.sylerel.medical.app.ui.splashscreen.FirstPrepare
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A shared link opens the app at its page: link screen -> splash -> main list -> the article. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkActivityTest {

    @After
    fun tearDown() = AppDriver.resetDatabase()

    @Test
    fun aLinkStartsTheSplashWithItsPage() {
        AppDriver.startProviders()
        val link = Uri.parse("https://example.page.link/?lang_code=en&page_internal_url=plasmid")
        val deepLink = Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        val splashIntent = AppDriver.nextStarted(FirstPrepare::class.java)
        assertNotNull("the link starts no splash", splashIntent)
        assertEquals("en", splashIntent!!.getStringExtra("lang_code"))
        assertEquals("plasmid", splashIntent.getStringExtra("page_internal_url"))
        // The link screen finishes itself once it has started the splash.
        assertTrue(deepLink.isFinishing)

        // the splash hands the page on to the main list, which opens it
        val main = AppDriver.handOver(Robolectric.buildActivity(FirstPrepare::class.java, splashIntent).setup())
        assertEquals("plasmid", main!!.getStringExtra("page_name"))
        Robolectric.buildActivity(ItemsListActivity::class.java, main).setup()
        // The main list opens the page asynchronously, so the test waits for a DetailActivity to
        // be started.
        val detail = AppDriver.awaitStarted(DetailActivity::class.java)
        assertNotNull("the page is not opened", detail)
        assertEquals("plasmid", detail!!.getStringExtra("url"))
    }
}
