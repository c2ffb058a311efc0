/*
 * Exercises the article screen after reaching it as a user would, by starting the app and tapping
 * a row in the main list. openArticle waits until the title and the WebView's HTML are in place,
 * and the other helpers read the fragment's WebView, the link preview sheet, the watch-later
 * cursor and the gallery's shown image. Several checks reach library internals, such as the
 * WebView's recorded load, ActivityChooserModel and Glide's request tag, because the screen
 * exposes no other view of them. tearDown clears the static last-ad time and resets the database
 * so each test starts alike.
 */
package com.sylerel.medical.app.ui.detailscreen

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.ShareActionProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.Request
import app.detail.DetailFragment
import app.detail.LinkInfoBottomSheet
import com.sylerel.medical.app.data.databases.RepoItems
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import com.sylerel.medical.app.AppDriver
import com.sylerel.medical.app.ui.galleryscreen.GalleryActivity
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The article screen, opened as the user does: from the main list's row. */
@RunWith(RobolectricTestRunner::class)
class DetailScreenTest {

    /**
     * Set by openArticle, so a test that reads main must call openArticle first.
     */
    private lateinit var main: ItemsListActivity

    @After
    fun tearDown() {
        // lastAdTime is static on the activity class, so it is set back to 0 or the next test
        // would start with this test's value.
        app.detail.BaseDetailActivity.lastAdTime = 0
        AppDriver.resetDatabase()
    }

    /** Starts the app, taps the row [title] and returns the article screen it opens, loaded. */
    private fun openArticle(title: String = "Plasmid"): DetailActivity {
        main = AppDriver.startApp()
        // The row is found by its text anywhere under the decor view, and the intent it starts is
        // caught rather than launched.
        val intent = AppDriver.tapAndCatch(main.window.decorView, title, DetailActivity::class.java)
        assertNotNull("tapping '$title' opens no article", intent)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        // Loading is asynchronous. The screen counts as ready when the toolbar shows the tapped
        // title and the WebView has received HTML.
        AppDriver.idleUntil(20) { detail.toolbarTitle?.text?.toString() == title && html(detail) != null }
        return detail
    }

    /**
     * Casts strictly and fails if the container holds another fragment. html() below uses a safe
     * cast instead, so it returns null while the fragment is not there yet.
     */
    private fun fragment(detail: DetailActivity) =
        detail.supportFragmentManager.findFragmentById(R.id.item_detail_container) as DetailFragment

    /**
     * The shadow keeps the last loadDataWithBaseURL call, so this is the most recent HTML the page
     * was given.
     */
    private fun html(detail: DetailActivity): String? =
        (detail.supportFragmentManager.findFragmentById(R.id.item_detail_container) as? DetailFragment)
            ?.let { shadowOf(it.webView).lastLoadDataWithBaseURL?.data }

    @Test
    fun openingAnArticleShowsItsTitleAndText() {
        val detail = openArticle("DNA replication")
        assertEquals("DNA replication", detail.toolbarTitle!!.text.toString())
        val load = shadowOf(fragment(detail).webView).lastLoadDataWithBaseURL
        // With the assets base URL, the page can refer to bundled assets by relative path.
        assertEquals("file:///android_asset/", load.baseUrl)
        assertTrue(load.data, load.data.contains("<h2>DNA replication</h2>") && load.data.contains("Okazaki fragments"))
    }

    @Test
    fun shareHandsTheArticleSummary() {
        val detail = openArticle("Plasmid")
        var provider: ShareActionProvider? = null
        // The provider is set up after the article loads. It is assigned inside the predicate so
        // the last value read is kept once the wait ends.
        AppDriver.idleUntil(10) { provider = detail.shareActionProvider; provider != null }
        val item = detail.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.findItem(R.id.action_share)
        assertTrue("share is hidden", item.isVisible)
        // the provider keeps the intent in its chooser model
        val model = Class.forName("androidx.appcompat.widget.ActivityChooserModel")
            .getMethod("get", android.content.Context::class.java, String::class.java)
            .apply { isAccessible = true }
            .invoke(null, detail, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME)
        val share = model.javaClass.getMethod("getIntent").apply { isAccessible = true }.invoke(model) as Intent
        assertEquals(Intent.ACTION_SEND, share.action)
        val text = share.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.startsWith("https://share.example/molecularbiology") && text.contains("Plasmid"))
    }

    @Test
    fun anOpenedArticleIsListedInHistory() {
        openArticle("Plasmid")
        AppDriver.tapDrawer(main, "History")
        val root = main.window.decorView
        // The failure message is built before waiting, so it shows the rows as they were before
        // the history list loaded.
        assertTrue(AppDriver.rows(root).toString(), AppDriver.idleUntil(10) { AppDriver.rows(root).any { it.contains("Plasmid") } })
    }

    @Test
    fun theLinkSheetAddsALinkToWatchLater() {
        val detail = openArticle("Plasmid")
        // the sample's watch-later list already holds the link: remove it as the list's delete icon does
        app.list.DBWatchLater.deleteLinkInfo(1, detail)
        assertTrue(AppDriver.idleUntil(5) { watchLater().isEmpty() })
        linkSheet(detail).buttonAddFavorite.performClick()
        // After the sheet's add button is tapped, the list holds exactly that one id again.
        assertTrue("the link is not in watch later", AppDriver.idleUntil(5) { watchLater() == listOf(1) })
    }

    @Test
    fun theLinkSheetOpensAnInAppLinkAsAnArticle() {
        val detail = openArticle("Plasmid")
        linkSheet(detail).buttonOpen.performClick()
        // The sheet opens the in-app link as another article, with the link as its url extra.
        assertEquals("crispr-cas9", AppDriver.awaitStarted(DetailActivity::class.java)?.getStringExtra("url"))
    }

    /** Taps the sample's in-app link in the article and returns the preview sheet it opens, loaded. */
    private fun linkSheet(detail: DetailActivity): LinkInfoBottomSheet {
        val webView = fragment(detail).webView
        // a tap on an in-article link reaches the page's client (the sample articles hold no <a>)
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "crispr-cas9")
        var sheet: LinkInfoBottomSheet? = null
        // The sheet is found by its tag. The wait ends when its view shows text starting with the
        // linked article's title, meaning the preview has loaded.
        AppDriver.idleUntil(15) {
            sheet = detail.supportFragmentManager.findFragmentByTag("PreviewLinkModalBottomSheet") as LinkInfoBottomSheet?
            sheet?.view?.let { v -> AppDriver.texts(v).any { it.startsWith("CRISPR-Cas9") } } == true
        }
        assertNotNull("no link sheet", sheet?.view)
        // the sheet's buttons drop taps within 1 s / 5 s of elapsedRealtime 0 (a device's boot);
        // Robolectric's clock starts near 0, so move it on as a device's uptime would be
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5))
        return sheet!!
    }

    /**
     * Reads the first column of each row as an int, and the use block closes the cursor. A null
     * cursor fails at the assertion.
     */
    private fun watchLater(): List<Int> = RepoItems.watchLaterList()!!.use { c ->
        generateSequence { if (c.moveToNext()) c.getInt(0) else null }.toList()
    }

    /**
     * Native graphics mode gives bitmaps real pixels, which the colour extraction and the pixel
     * reads below need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theHeaderTakesItsColoursFromItsImage() {
        val detail = openArticle("DNA replication")
        // the image's swatch colours the image's background, the collapsed bar and the status bar
        var colour: Int? = null
        // The swatch colour is applied asynchronously once the image loads, so the wait repeats
        // until the image view's background is a ColorDrawable.
        AppDriver.idleUntil(10) { colour = (detail.toolbarImage!!.background as? ColorDrawable)?.color; colour != null }
        assertNotNull("the header has no colour from its image", colour)
        // (the scrim's alpha follows the bar's collapse: the expanded bar shows none of it)
        assertEquals(colour!! and 0xFFFFFF, (detail.collapsingToolbar.contentScrim as ColorDrawable).color and 0xFFFFFF)
        // The status bar takes the colour unmasked, alpha included.
        assertEquals(colour, detail.window.statusBarColor)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theHeaderImageOpensTheGalleryOfTheItemsImages() {
        val detail = openArticle("DNA replication")
        detail.toolbarImage!!.performClick()
        val intent = AppDriver.awaitStarted(GalleryActivity::class.java)
        assertNotNull("the header image opens no gallery", intent)
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
        AppDriver.idleUntil(10) { gallery.images.isNotEmpty() }
        // The gallery lists the article's one image under the same URL the article's mainImage
        // gives.
        assertEquals(listOf("https://appimages.example/buckets260/en/thumbnails/1_small.png"), gallery.images.map { it.url })
        assertEquals("DNA replication", gallery.caption.text.toString())
        // the thumbnail from the image server: its white diagonal, not the grey placeholder
        assertTrue("no image loaded", AppDriver.idleUntil(10) { centreColour(shownImage(gallery)) == Color.WHITE })
        // an image the server lacks ends in the error drawable
        RepoItems.getDb().database!!.execSQL("UPDATE dictionary SET SmallId = 2 WHERE _id = 1")
        val lacking = Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
        // Glide stores the view's request in this tag. A request that is neither running nor
        // complete has ended without success.
        assertTrue("the load did not fail", AppDriver.idleUntil(10) {
            (shownImage(lacking)?.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as Request?)
                ?.let { !it.isRunning && !it.isComplete } == true
        })
        // The centre pixel then shows the error drawable's colour rather than any image.
        assertEquals(Color.rgb(0xb0, 0xbe, 0xc5), centreColour(shownImage(lacking)))
    }

    /**
     * The pager's first child is its RecyclerView, and that list's first child is the ImageView on
     * screen. Either cast gives null when the child is missing.
     */
    private fun shownImage(gallery: GalleryActivity): ImageView? =
        ((gallery.pager.getChildAt(0) as RecyclerView).getChildAt(0) as ImageView?)

    /**
     * Returns null when there is no view or its drawable is not a bitmap. Otherwise it returns the
     * pixel at the bitmap's centre.
     */
    private fun centreColour(view: ImageView?): Int? = ((view?.drawable as? BitmapDrawable)?.bitmap)
        ?.let { it.getPixel(it.width / 2, it.height / 2) }

    @Test
    fun printToPdfWithoutRewardOffersTheRewardedVideo() {
        val detail = openArticle("Plasmid")
        val menu = detail.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu
        // The menu handler is called directly with the toolbar's PDF item instead of clicking it.
        detail.onOptionsItemSelected(menu.findItem(R.id.action_pdf))
        AppDriver.idleUntil(2) { false }
        val dialog = ShadowDialog.getLatestDialog() ?: error("no dialog")
        assertTrue(dialog.isShowing)
        val texts = AppDriver.texts(dialog.window!!.decorView)
        // Without a reward, printing to PDF shows the dialog that offers the rewarded video,
        // recognised by its title.
        assertTrue(texts.toString(), texts.contains(detail.getString(R.string.alert_start_rewarded_for_pdf_export_title)))
    }

    @Test
    fun feedbackWritesAnEmailAboutTheArticle() {
        val detail = openArticle("Plasmid")
        detail.findViewById<TextView>(R.id.feedBackText).performClick()
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        // The subject carries the language code and the article's title, here "en/Plasmid".
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT), mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.contains("en/Plasmid"))
    }
}
