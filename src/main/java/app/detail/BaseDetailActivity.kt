/*
 * Base detail screen: onCreate loads static data, inflates the layout, starts the view model on
 * the intent extras and hosts a DetailFragment with the same extras, or restarts the app when
 * static data did not load. Event bus handlers are registered in onResume and dropped in onPause,
 * so print, link, preview and gallery events arrive only between those calls. The options menu
 * depends on shareUrl and the loaded detail, and onResume rebuilds it when shareUrl is non-empty.
 * progressBar is shared state: showProgressBar creates it once, and the gallery and link handlers
 * remove it.
 */
package app.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import android.text.TextUtils
import android.transition.Fade
import android.transition.Slide
import android.transition.TransitionInflater
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ShareActionProvider
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.play.core.splitcompat.SplitCompat
import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.common.LocaleHelper
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import com.sylerel.medical.app.ui.galleryscreen.GalleryActivity
import com.sylerel.medical.app.ui.premiumscreen.PremiumBayActivity
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import app.browser.CustomTabLauncher
import app.events.AppUtils
import app.events.EventClickUrl
import app.events.EventLaunchFromLink
import app.events.GalleryOpenEvent
import app.events.PreviewLinkEvent
import app.events.PrintPdfEvent
import app.events.ShowAdsEvent
import app.ui.callbacks.ResultHandler
import app.rewardedads.NoOpFunction
import app.rewardedads.RewardedAlert
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseDetailActivity : AppCompatActivity() {
    lateinit var toolbar: Toolbar
        private set
    lateinit var toolbarTitle: TextView
        private set
    var toolbarImage: ImageView? = null
        private set

    lateinit var collapsingToolbar: CollapsingToolbarLayout
        private set

    private val detailViewModel: DetailViewModel by viewModels()

    var attachedContext: Context? = null
        private set

    /**
     * Keeps the unwrapped base context before locale wrapping; createWebPrintJob later gets
     * PrintManager from it. SplitCompat is installed after super so split resources are reachable
     * from this activity.
     */
    final override fun attachBaseContext(base: Context) {
        attachedContext = base
        super.attachBaseContext(LocaleHelper.onAttach(base))
        SplitCompat.installActivity(this@BaseDetailActivity)
    }

    /** Document title string  */
    var documentTitle: String? = null

    var shareActionProvider: ShareActionProvider? = null
    /**
     * Show loader during URL loading
     */
    var progressBar: ProgressBar? = null
        private set

    var shareUrl: String? = null
    val mutex = Mutex()

    /**
     * sets up the view
     * @param savedInstanceState
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        // Loaded before super.onCreate so that isLoaded can be checked right after it.
        StaticData.load(this, false)
        super.onCreate(savedInstanceState)
        if (StaticData.isLoaded) {
            setContentView(R.layout.detailscreen_activity_v2)
            toolbar = findViewById(R.id.toolbar)
            toolbarTitle = findViewById(R.id.toolbar_title)
            collapsingToolbar = findViewById(R.id.collapsing_toolbar)
            toolbarImage = findViewById<ImageView>(R.id.imageCollapsingTollbar)
            val arguments = intent.extras
            detailViewModel.loadDetail(arguments)
            // Every detail emission, including later ones, goes to a new DetailCallback with id 0.
            detailViewModel.detail.observe(this, Observer { DetailCallback(this, 0).invoke(it) })
            setSupportActionBar(toolbar)
            val fragment: Fragment = DetailFragment()
            fragment.arguments = arguments
            // commitAllowingStateLoss lets the transaction run even after state was saved, at the
            // cost of losing it on restore.
            supportFragmentManager.beginTransaction()
                .replace(R.id.item_detail_container, fragment).commitAllowingStateLoss()
            val actionBar = supportActionBar
            actionBar?.setDisplayHomeAsUpEnabled(true)
            // Entering fades in; leaving through supportFinishAfterTransition uses the slide as
            // the return transition.
            val fade = TransitionInflater.from(this).inflateTransition(R.transition.activity_fade) as Fade
            window.enterTransition = fade
            val slide = TransitionInflater.from(this).inflateTransition(R.transition.activity_slide) as Slide
            window.returnTransition = slide

        } else {
            // None of the lateinit views are set on this path, so reading them afterwards would
            // throw.
            io.sentry.hints.AppServices.application().restartApp(this)
        }
    }

    /**
     * external function for print pdf
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun createWebPrintJob(event: PrintPdfEvent) {
        // Removed first so the sticky event is not delivered again when onResume registers the
        // next time.
        AppUtils.getEventBus().removeStickyEvent(PrintPdfEvent::class.java)
        // Printing only happens when the container holds a DetailFragment; otherwise the event is
        // dropped.
        val detailFragment =
            supportFragmentManager.findFragmentById(R.id.item_detail_container) as? DetailFragment
        if (detailFragment != null) {
            val webView = detailFragment.webView
            // App name "Bio" and title "Cell" give "Bio Cell"; a null title gives "Bio null"
            // through string concatenation.
            val jobName =
                getString(R.string.app_name) + " " + documentTitle
            val printAdapter: PrintDocumentAdapter =
                webView.createPrintDocumentAdapter(jobName)
            // Without an attached base context, no print job is started.
            val context = attachedContext
            if (context != null) {
                val printManager = context.getSystemService(PRINT_SERVICE) as PrintManager
                // Prints on A4 at 600 by 600 dpi under resolution id "pdf", with no minimum
                // margins.
                printManager.print(
                    jobName,
                    printAdapter,
                    PrintAttributes.Builder()
                        .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                        .setResolution(PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                        .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build()
                )
            }
        }
    }


    /**
     * Sets up the activities menu bar
     * @param menu
     * @return
     */
    final override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Low-end devices get a separate menu resource and skip the Lottie setup below.
        val layout =
            if (StaticData.isLowEndDevice) R.menu.menu_share_low_perfomance_device else R.menu.menu_share
        menuInflater.inflate(layout, menu)
        if (menu != null) {
            val menuItem = menu.findItem(R.id.action_share)
            val pdfMenuItem = menu.findItem(R.id.action_pdf)
            val removeAdsMenu = menu.findItem(R.id.removeAds)
            // The remove-ads item is visible only while ads are not disabled.
            removeAdsMenu?.isVisible = PreferencesHelper.isAdsDisabled(this).not()

            if(StaticData.isLowEndDevice.not()){
                val pdfAnimationView = pdfMenuItem.actionView?.findViewById<LottieAnimationView>(R.id.pdf_item)
                val remoteConfig = io.sentry.hints.AppServices.application().getConfig()
                val url = remoteConfig.pdfExportJsonUrl
                val repeatCount = remoteConfig.pdfExportRepeatCount
                val repeatSpeed = remoteConfig.pdfExportRepeatSpeed
                // An animation is loaded only when remote config gives a non-empty URL; load
                // failures go to ResultHandler with the view and URL.
                if (url.isNotEmpty()) {
                    pdfAnimationView?.setAnimationFromUrl(url)
                    pdfAnimationView?.setFailureListener { ResultHandler(pdfAnimationView, url).onResult(it) }
                }
                // Repeat count and speed are applied even when no URL was set.
                pdfAnimationView?.setRepeatCount(repeatCount)
                pdfAnimationView?.setSpeed(repeatSpeed.toFloat())
                pdfAnimationView?.setOnClickListener {
                    startPdfExport()
                }
            }
            val detail = detailViewModel.detail.value
            // Share setup runs in lifecycleScope only when both shareUrl and the detail are
            // present; otherwise the share and PDF items are hidden.
            if (shareUrl != null  && detail != null ) {
               lifecycleScope.launch(){ ShareMenuSetup(menuItem, detail, this@BaseDetailActivity).setup()}
            } else {
                menuItem.isVisible = false
                pdfMenuItem.isVisible = false
            }
        }
        // Returning true makes the inflated menu show.
        return true
    }


    /**
     * Calls createWebPrintJob directly with a fresh event, not through the bus, so its sticky
     * removal has nothing to clear. When printing is not active, a rewarded alert is shown with
     * DetailCallback id 1 and the cancel, neutral and failure strings.
     */
    fun startPdfExport() {
        TrackerUtils.actionPdf_click_menu_item()
        if (PreferencesHelper.isPrintPdfActive()) {
            createWebPrintJob(PrintPdfEvent())
        } else {
            TrackerUtils.actionPdf_show_rewarded()
            RewardedAlert.show(
                this   ,  AdsManager.Companion.Place.PdfExport,
                R.string.alert_start_rewarded_for_pdf_export_msg,
                R.string.alert_start_rewarded_for_pdf_export_title,
                DetailCallback(this   ,  1 ),
                DetailStrings.pdfRewardCancel,
                DetailStrings.pdfRewardNeutral,
                DetailStrings.pdfRewardFailed,
                NoOpFunction.NOOP
            )
        }
    }


    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onClickUrl(event: EventClickUrl) {
       // Delivered on a bus background thread; the work runs in lifecycleScope on Default so it is
       // cancelled when the activity is destroyed.
       lifecycleScope.launch(Dispatchers.Default) {
            ClickUrlCoroutine(this@BaseDetailActivity,event).invoke()
        }
    }
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun showPreviewLink(event:PreviewLinkEvent) {
        // launchWhenResumed holds the preview until the activity is resumed.
        lifecycleScope.launchWhenResumed {
            ShowPreviewLinkCoroutine(event, this@BaseDetailActivity).start()
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun launchGallery(event: GalleryOpenEvent) {
        // The gallery gets the item id under "item_id", and any visible progress bar is taken down
        // afterwards.
        AppUtils.getEventBus().removeStickyEvent(GalleryOpenEvent::class.java)
        val gallery = Intent(this@BaseDetailActivity, GalleryActivity::class.java)
        gallery.putExtra("item_id", event.itemId)
        startActivity(gallery)
        val bar = progressBar
        if (bar != null) {
            (bar.parent as? FrameLayout)?.removeView(bar)
            progressBar = null
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun launchFromLink(event: EventLaunchFromLink) {
        AppUtils.getEventBus().removeStickyEvent(EventLaunchFromLink::class.java)
        // Chooses by enum ordinal: 1 opens the URL through AppUtils, 2 opens a custom tab that is
        // dark when StaticData.theme is non-zero, and any other ordinal opens a new DetailActivity
        // with the URL under "url".
        when (event.type.ordinal) {
            1 -> {
                AppUtils.openUrl(this, event.url)
            }
            2 -> {
                val customTab = CustomTabLauncher(this)
                customTab.setDarkTheme(StaticData.theme != 0)
                customTab.launch(event.url)
            }
            else -> {
                val intent = Intent(this, DetailActivity::class.java)
                intent.putExtra("url", event.url)
                startActivity(intent)
            }
        }
        // Only the bar is removed from its frame, and progressBar is reset so showProgressBar can
        // create a new one.
        val bar = progressBar
        if (bar != null) {
            (bar.parent as? FrameLayout)?.removeView(bar)
            progressBar = null
        }
    }

    /**
     * Does nothing while progressBar is set; otherwise the bar is centred in a full-screen
     * FrameLayout added over the content.
     */
    fun showProgressBar() {
        if (progressBar == null) {
            progressBar = ProgressBar(this)
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            progressBar!!.layoutParams = params
            val frameLayout = FrameLayout(this)
            frameLayout.addView(progressBar)
            addContentView(frameLayout, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ))
        }
    }


    /**
     * Replaces the share listener with one that returns false and drops references to the provider
     * and the toolbar image listener before destruction.
     */
    public override fun onDestroy() {
        shareActionProvider?.setOnShareTargetSelectedListener { _, _ -> false }
        shareActionProvider =null
        toolbarImage?.setOnClickListener(null)

        super.onDestroy()
    }

    /**
     * Unregistering here means bus events are not delivered while paused.
     */
    override fun onPause() {
        //EVENT BUS
        AppUtils.getEventBus().unregister(this)
        super.onPause()
    }


    /**
     * Registration comes after super.onResume; pending sticky events are delivered when it
     * happens.
     */
    override fun onResume() {
        super.onResume()

        //EVENT BUS
        AppUtils.getEventBus().register(this)

        // Rebuilds the menu so onCreateOptionsMenu can show the share and PDF items now that a
        // share URL exists.
        if (!TextUtils.isEmpty(shareUrl)) {
            invalidateOptionsMenu()
        }
    }


    public override fun onStart() {
        super.onStart()

    }

    override fun onStop() {
        super.onStop()

    }

    /**
     * Empty by default; subclasses may override it to react to ShowAdsEvent on a background
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    open fun onShowAds(event: ShowAdsEvent) {
     }
/**
 * Home finishes with the return transition, the PDF item starts export, and remove-ads tracks the
 * click and then opens the premium screen; other ids go to super, and handled ones return true.
 */
final override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
        android.R.id.home -> supportFinishAfterTransition()
        R.id.action_pdf -> startPdfExport()
        R.id.removeAds -> {TrackerUtils.actionRemoveAdsClickMenuItem(); PremiumBayActivity.startPremiumBayActivity(R.string.BuyEventStartFromMenuTop, this@BaseDetailActivity)}
        else -> return super.onOptionsItemSelected(item)
    }
    return true
}
    companion object {
        /**
         * Lives in the companion, so it is shared by every instance in the process and starts at
         * 0.
         */
        var  lastAdTime : Long = 0
        const val NONE = 0

    }
}
