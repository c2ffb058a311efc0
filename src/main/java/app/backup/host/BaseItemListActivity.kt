/*
 * Implements the abstract base activity for the main item list. It wires a toolbar, navigation
 * drawer, filter chips, a search view and a RecyclerView, and one loader fills that list with
 * InMemoryCursor data. Two fields, the selected drawer id and the search query, survive
 * recreation. In onCreateLoader they decide which content URI is queried and whether rows show as
 * a grid or a list. onLoadFinished swaps the new cursor into the adapter and rebuilds the side
 * letter index. Menu actions, new intents and EventBus events all return through restartLoader
 * with loader id 0. Event subscribers are registered only between onResume and onPause.
 */
package app.backup.host

import android.app.AlertDialog
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.FrameLayout.LayoutParams
import android.widget.HorizontalScrollView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.MarginLayoutParamsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader
import com.bumptech.glide.util.ViewPreloadSizeProvider
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.play.core.splitcompat.SplitCompat
import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.data.models.CategoryInfo
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.common.LocaleHelper
import com.sylerel.medical.app.ui.detailscreen.DetailActivity
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.sylerel.medical.app.ui.mainscreen.widgets.SideIndexView
import com.sylerel.medical.app.ui.premiumscreen.PremiumBayActivity
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import com.mikepenz.materialdrawer.widget.MaterialDrawerSliderView
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import app.reporting.ErrorReporter
import app.award.AwardDescriptionDialog
import app.backup.InMemoryCursor
import app.backup.InMemoryCursorLoader
import app.browser.CustomTabLauncher
import app.core.createRepeatingJob
import app.core.LaunchDelayedJob
import app.core.LaunchRepeatingJob
import app.core.Logger
import app.data.HistoryContract
import app.data.TitlesContract
import app.data.WatchLaterContract
import app.detail.DetailFragment
import app.dispatch.IdentifiedDrawerItem
import app.dispatch.MenuDivider
import app.dispatch.MenuDrawerItem
import app.events.AppUtils
import app.events.ChangeToolboxTitleEvent
import app.events.ClearHistoryEvent
import app.events.EventClickUrl
import app.events.ExportImportEvent
import app.events.FulltextRewardedSuccessEvent
import app.events.LaunchDetailByIdEvent
import app.events.EventLaunchDetailByUrl
import app.events.EventLaunchFromLink
import app.events.EventRefreshWatchLater
import app.events.ShowAdsEvent
import app.index.CursorSectionIndex
import app.list.CursorItemAdapter
import app.list.IdType
import app.rate.InAppReviewHelper
import app.rate.RateDialogFragment
import app.rewardedads.RewardedAlert
import app.rewardedads.DismissClickListener
import app.rewardedads.ToastUtils
import app.text.TextHolder
import app.ui.layout.RowLayoutSizes
import app.ui.util.displayMetricsLazy
import app.ui.util.dpCache
import app.ui.util.dpToPx
import app.ui.util.setSelectableBackground
import io.sentry.hints.AppServices
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

/**
 * The activity is its own loader callback, so every restartLoader call below routes back into
 * onCreateLoader and onLoadFinished here. Subclasses inherit the whole screen setup. Several paths
 * cast this to ItemsListActivity, so the concrete subclass is expected to be that type.
 */
abstract class BaseItemListActivity: AppCompatActivity(),
    LoaderManager.LoaderCallbacks<InMemoryCursor> {
    // ==================== Константы ====================
    val downloadRequestCode = 1
    /**
     * These bundle keys are written in onSaveInstanceState and read back both in onCreate and in
     * onRestoreInstanceState, so all three places must use the same strings.
     */
    val searchQueryKey = "search_string"
    val menuItemIdKey = "menu_item_id"
    val rateDialogTag = "dlgRate"
    val awardDialogTag = "awardDescriptionScreen"

    // ==================== ViewModel ====================
    val viewModel by viewModels<MainScreenViewModel>(
        factoryProducer = ViewModelFactoryGetter(this)
    )

    // ==================== Данные и состояние ====================
    var searchQuery: String? = null
    /**
     * Holds the drawer identifier of the list being shown. 0 is the main list, 1 is favorites, 2
     * is history and 100 is the watch-later list. The loader, the options menu and the toolbar
     * title all branch on this value.
     */
    var selectedMenuItemId: Long = DEFAULT_VALUE.toLong()

    // Адаптер для RecyclerView
    var itemsAdapter: CursorItemAdapter? = null

    // UI компоненты
    var toolbar: Toolbar? = null
    var recyclerView: RecyclerView? = null
    var sideIndexView: SideIndexView? = null
    /**
     * Holds the list's end margin as read from the layout. onCreateLoader puts it back when the
     * side index is visible and uses 4 dp otherwise, so the index does not overlap the rows.
     */
    var listEndMargin = 0
    lateinit var filterName: Chip
    lateinit var filterFulltext: Chip
    lateinit var filtersBar: HorizontalScrollView
    var categoryName: TextView? = null
    lateinit var mainLayout: View

    // Preload sizes
    lateinit var preloadSizeProvider: ViewPreloadSizeProvider<String?>

    // Loading state
    var loadingBar: ProgressBar? = null
    /**
     * The drawable is created in onCreate, but no other code in this class uses it.
     */
    var progressDrawable: CircularProgressDrawable? = null

    // Menu items
    var searchMenuItem: MenuItem? = null
    var clearHistoryMenuItem: MenuItem? = null
    var scanObjectsMenuItem: MenuItem? = null
    var exportDataMenuItem: MenuItem? = null
    var removeAdsMenuItem: MenuItem? = null
    var awardIconMenuItem: MenuItem? = null
    var changeViewItemMenuItem: MenuItem? = null
    var changeViewInCategoryMenuItem: MenuItem? = null
    var searchView: SearchView? = null

    // Drawer
    var drawerSliderView: MaterialDrawerSliderView? = null
    var toolbarTitle: TextView? = null
    var drawerToggle: ActionBarDrawerToggle? = null

    // ==================== LifeCycle ====================
    public override fun onCreate(savedInstanceState: Bundle?) {
        // Saved state is read before super.onCreate. Any fragments restored there therefore see
        // the same query and menu id, and so does the rest of this method. A missing query is read
        // back as an empty string, not null.
        if (savedInstanceState != null) {
            searchQuery = savedInstanceState.getString(searchQueryKey, "")
            selectedMenuItemId = savedInstanceState.getLong(
                menuItemIdKey, DEFAULT_VALUE.toLong()
            )
        }

        // Settings are loaded before the activity is set up, because the layout and view-mode
        // choices below read StaticData.
        StaticData.loadSettings(this, false)

        super.onCreate(savedInstanceState)

        // If settings could not be loaded, the app restarts and this method returns before
        // setContentView. No view fields are assigned in that case, and the lateinit fields stay
        // uninitialised.
        if (!StaticData.isLoaded) {
            AppServices.application().restartApp(this)
            return
        }

        setContentView(R.layout.mainscreen_activity)

        // Row sizes must be known before the adapter and the preloader are built. Both read
        // RowLayoutSizes for the cache size and the preload-ahead count.
        RowLayoutSizes.initSizes()

        mainLayout = findViewById<View>(R.id.main_layout)

        findViewById<AppBarLayout>(R.id.app_bar)
        toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbarTitle = findViewById<TextView>(R.id.toolbar_title)
        drawerSliderView = findViewById<MaterialDrawerSliderView>(R.id.slider)
        filtersBar = findViewById<HorizontalScrollView>(R.id.horizontal_scrollview_filters_bar)
        findViewById<ChipGroup>(R.id.filters_bar)
        filterName = findViewById<Chip>(R.id.filterName)
        // The second argument of each click listener selects which action it runs. Index 0 is the
        // name filter chip and index 1 is the category label.
        filterName.setOnClickListener(ViewClickListener(this, 0))
        filterFulltext = findViewById<Chip>(R.id.filterFullsearch)

        progressDrawable = CircularProgressDrawable(this)

        val categoryNameTv: TextView? = findViewById<TextView>(R.id.categoryName)
        if (categoryNameTv != null) {
            val context: Context = categoryNameTv.context
            categoryNameTv.setSelectableBackground(context)
            categoryNameTv.setOnClickListener(ViewClickListener(this, 1))
            // The category label is shown only when a real category (id not 0) is selected and the
            // data source equals a fresh FilterQuery, meaning no search filter is active.
            if (viewModel.currentCategory.id != 0 &&
                viewModel.dataSource == FilterQuery()
            ) {
                categoryNameTv.setText(viewModel.currentCategory.name)
                categoryNameTv.setVisibility(View.VISIBLE)
            } else {
                categoryNameTv.setVisibility(View.GONE)
            }
        }
        categoryName = categoryNameTv

        // The toolbar must become the support action bar before getSupportActionBar returns it.
        // The drawer toggle created later also relies on this.
        setSupportActionBar(toolbar)

        val actionBar: ActionBar? = getSupportActionBar()
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false)
        }
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true)
        }

        // The system display metrics are copied into the dp metrics, and the dp cache is emptied so no
        // conversion made with earlier metrics is reused.
        val realMetrics: DisplayMetrics = Resources.getSystem().displayMetrics
        displayMetricsLazy.value
            .setTo(realMetrics)
        dpCache
            .clear()

        // The not-null assertion means a layout without item_list throws here, outside the try
        // block below.
        val itemList = findViewById<RecyclerView>(R.id.item_list)!!
        // Any exception while building the adapter or the preloader is reported to the user as a
        // corrupted database. The activity then keeps running with whatever fields were already
        // assigned.
        try {
            preloadSizeProvider = ViewPreloadSizeProvider<String?>()

            // Item taps go through a repeating job whose interval depends on premium status: 500
            // ms with ads disabled and 1500 ms otherwise. The job opens the tapped item once the
            // activity is resumed.
            val itemClickJob: LaunchRepeatingJob =
                createRepeatingJob(
                    (if (PreferencesHelper.isAdsDisabled(this@BaseItemListActivity)) 500 else 1500)
                        .toLong(),
                    lifecycleScope
                ) { OpenItemWhenResumed(it as IdType, this@BaseItemListActivity) }
            // Category taps use their own 300 ms job, which hands the CategoryInfo to
            // CategoryInfoCollector.
            val categoryClickJob: LaunchRepeatingJob =
                createRepeatingJob(
                    300L,
                    lifecycleScope,
                ) { CategoryInfoCollector(this@BaseItemListActivity).emit(it as CategoryInfo) }
            // The two ForwardingClickHandler instances are told apart by index, 0 for items and 1
            // for categories, and each feeds its job.
            val adapter = CursorItemAdapter(
                this,
                preloadSizeProvider,
                ForwardingClickHandler(0, itemClickJob),
                ForwardingClickHandler(1, categoryClickJob)
            )
            // Stable ids let RecyclerView keep rows matched across cursor swaps. The adapter must
            // return a consistent id per row for this to work.
            adapter.setHasStableIds(true)
            itemsAdapter = adapter
            itemList.adapter = adapter
            itemList.setHasFixedSize(true)
            itemList.setItemViewCacheSize(RowLayoutSizes.itemViewCacheSize)

            this.recyclerView = itemList

            // At this point isGridMode is still the adapter's initial value. The watch-later
            // list (id 100) always starts in linear layout.
            if (itemsAdapter != null &&
                itemsAdapter!!.isGridMode &&
                selectedMenuItemId != 100L
            ) {
                switchToGridLayout()
            } else {
                switchToLinearLayout()
            }

            Logger.d("PRELOAD_AHEAD_ITEMS") { "preloadAheadItems=" + RowLayoutSizes.preloadAheadItems }
            // The Glide preloader fetches images for the next preloadAheadItems rows while
            // scrolling. It uses the same size provider as the adapter, so preloaded requests
            // match the real ones.
            val preloader = RecyclerViewPreloader<String?>(
                Glide.with(this),
                itemsAdapter!!,
                preloadSizeProvider,
                RowLayoutSizes.preloadAheadItems
            )
            // One scroll listener does two jobs: it hides the keyboard and forwards scroll events
            // to the preloader. onDestroy clears it.
            recyclerView!!.addOnScrollListener(KeyboardHidingScrollListener(this, preloader))
        } catch (ex: Exception) {
            // This dialog cannot be cancelled, and its only button closes the app.
            showDatabaseCorruptedDialog()
        }

        // The end margin must be captured before onCreateLoader changes it. After that it is the
        // only copy of the layout's original value.
        val listLayoutParams = itemList.layoutParams
        listEndMargin = if (listLayoutParams is ViewGroup.MarginLayoutParams) {
            MarginLayoutParamsCompat.getMarginEnd(listLayoutParams)
        } else {
            0
        }

        // The index is made visible here, but a few lines below it is hidden again unless the main
        // list is showing without a search.
        findViewById<SideIndexView>(R.id.side_index).also { sideIndexView = it }
        if (sideIndexView != null) {
            sideIndexView!!.visibility = View.VISIBLE
        }

        // Letter taps on the side index are handed to a LaunchDelayedJob with a 600 ms delay
        // before LetterScrollAction scrolls the list.
        if (itemsAdapter != null && sideIndexView != null) {
            val letterScrollAction = LetterScrollAction(
                this
            )
            // The empty ObjectRef holds the job for this listener. Each LaunchDelayedJob gets its
            // own reference, so the search and letter delays keep separate jobs.
            val letterClickListener =
                LaunchDelayedJob(
                    Ref.ObjectRef<Job?>(),
                    this.lifecycleScope,
                    600L,
                    letterScrollAction
                )
            sideIndexView?.setOnItemClickListener(letterClickListener)
        }

        // The toggle links the drawer to the toolbar's home button. onResume calls syncState, and
        // onOptionsItemSelected lets it handle taps first.
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        val toggle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            toolbar,
            R.string.material_drawer_open,
            R.string.material_drawer_close
        )
        drawerLayout.addDrawerListener(toggle)
        drawerToggle = toggle

        // The drawer identifiers match the ids this class branches on: 0, 1, 2 and 100 pick lists
        // in onCreateLoader, and the others pick actions.
        val itemAllCategories = MenuDrawerItem().apply {
            AppUtils.setNameRes(this, com.soft24hours.encyclopedia.molecular.biology.free.offline.R.string.app_name)
            AppUtils.setIconRes(this, R.drawable.home_icon)
            isSelectable = true
            iconColor = ContextCompat.getColorStateList(this@BaseItemListActivity, R.color.drawer_icon_tint_selector)
            identifier = 0L
        }

        val itemFavorites = MenuDrawerItem().apply {
            AppUtils.setNameRes(this, R.string.Favorites)
            AppUtils.setIconRes(this, R.drawable.star_icon)
            isSelectable = true
            iconColor = ContextCompat.getColorStateList(this@BaseItemListActivity, R.color.drawer_icon_tint_selector)
            identifier = 1L
        }

        val itemHistory = MenuDrawerItem().apply {
            AppUtils.setNameRes(this, R.string.history)
            AppUtils.setIconRes(this, R.drawable.history_icon)
            isSelectable = true
            iconColor = ContextCompat.getColorStateList(this@BaseItemListActivity, R.color.drawer_icon_tint_selector)
            identifier = 2L
        }

        val itemWatchLater = MenuDrawerItem().apply {
            AppUtils.setNameRes(this, R.string.watch_later_list)
            AppUtils.setIconRes(this, R.drawable.list_icon)
            isSelectable = true
            iconColor = ContextCompat.getColorStateList(this@BaseItemListActivity, R.color.drawer_icon_tint_selector)
            identifier = 100L
        }

        val divider1 = MenuDivider()

        val itemImageSearchOnline = MenuDrawerItem().apply {
            AppUtils.setNameRes(this, R.string.select_scan_online)
            AppUtils.setIconRes(this, R.drawable.ic_baseline_photo_camera_24)
            isSelectable = true
            iconColor = ContextCompat.getColorStateList(this@BaseItemListActivity, R.color.drawer_icon_tint_selector)
            identifier = 8L
        }

        val itemImageSearchOffline = MenuDrawerItem().apply {
            AppUtils.setNameRes(this, R.string.select_scan_offline)
            AppUtils.setIconRes(this, R.drawable.image_icon)
            isSelectable = true
            iconColor = ContextCompat.getColorStateList(this@BaseItemListActivity, R.color.drawer_icon_tint_selector)
            identifier = 9L
        }

        val itemSettings = MenuDrawerItem().apply {
            AppUtils.setNameRes(this, com.soft24hours.encyclopedia.molecular.biology.free.offline.R.string.settings)
            AppUtils.setIconRes(this, R.drawable.settings_icon)
            isSelectable = true
            iconColor = ContextCompat.getColorStateList(this@BaseItemListActivity, R.color.drawer_icon_tint_selector)
            identifier = 6L
        }

        val itemShareApp = MenuDrawerItem().apply {
            val shareTitle = AppServices.application().getConfig().remoteStringStore.getLocalizedString(R.string.share_app_menu)
            name = TextHolder().apply {
                textRes = -1
                text = shareTitle
            }
            AppUtils.setIconRes(this, R.drawable.share_icon)
            isSelectable = true
            iconColor = ContextCompat.getColorStateList(this@BaseItemListActivity, R.color.drawer_icon_tint_selector)
            identifier = 10L
        }

        // This divider gets id 5000 so that the premium filter below can drop it along with the
        // two ad entries it separates.
        val divider2: IdentifiedDrawerItem = MenuDivider().apply {
            identifier = 5000L
        }

        val itemOurApps = MenuDrawerItem().apply {
            AppUtils.setNameRes(this, R.string.our_apps)
            AppUtils.setIconRes(this, R.drawable.google_play_icon_filled)
            isSelectable = true
            iconColor = ContextCompat.getColorStateList(this@BaseItemListActivity, R.color.drawer_icon_tint_selector)
            identifier = 1002L
        }

        val itemRemoveAds = MenuDrawerItem().apply {
            AppUtils.setNameRes(this, R.string.disable_ads)
            AppUtils.setIconRes(this, R.drawable.remove_ads_icon)
            isSelectable = true
            iconColor = ContextCompat.getColorStateList(this@BaseItemListActivity, R.color.drawer_icon_tint_selector)
            identifier = 1000L
        }

        val divider3 = MenuDivider()

        val itemOldIdToEmail = MenuDrawerItem().apply {
            AppUtils.setNameRes(this, R.string.action_item_menu_recallemail)
            AppUtils.setIconRes(this, R.drawable.white_baseline_mail_outline_24)
            isSelectable = true
            iconColor = ContextCompat.getColorStateList(this@BaseItemListActivity, R.color.drawer_icon_tint_selector)
            identifier = 7L
        }

        val itemAbout = MenuDrawerItem().apply {
            AppUtils.setNameRes(this, R.string.About)
            AppUtils.setIconRes(this, R.drawable.info_icon)
            isSelectable = true
            iconColor = ContextCompat.getColorStateList(this@BaseItemListActivity, R.color.drawer_icon_tint_selector)
            identifier = 4L
        }

        // Order in this array is the order shown in the drawer, after filtering.
        val menuItems: Array<IdentifiedDrawerItem> = arrayOf(
            itemAllCategories,
            itemFavorites,
            itemHistory,
            itemWatchLater,
            divider1,
            itemImageSearchOnline,
            itemImageSearchOffline,
            itemSettings,
            itemShareApp,
            divider2,
            itemOurApps,
            itemRemoveAds,
            divider3,
            itemOldIdToEmail,
            itemAbout
        )

        // Ad-related entries are only shown without premium; image search entries are always hidden
        val items: MutableList<IdentifiedDrawerItem> = ArrayList()
        // The premium check is repeated for each of the three ids. With ads disabled, entries
        // 1002, 1000 and 5000 are all dropped.
        for (item in menuItems) {
            val ident = item.identifier
            if (ident == 1002L && PreferencesHelper.isAdsDisabled(this)) {
                continue
            }
            if (ident == 1000L && PreferencesHelper.isAdsDisabled(this)) {
                continue
            }
            if (ident == 5000L && PreferencesHelper.isAdsDisabled(this)) {
                continue
            }
            if (!(ident == 8L) &&
                !(ident == 9L)
            ) {
                items.add(item)
            }
        }

        // DrawerSetupAction receives the saved state, so the drawer selection can be restored from
        // keys written in onSaveInstanceState.
        val drawerResult = drawerSliderView
        if (drawerResult != null) {
            val setupAction: DrawerSetupAction =
                DrawerSetupAction(
                    items,
                    this,
                    savedInstanceState
                )
            // Apply the setup with invalidation suspended, then run the pending updates
            drawerResult.c = false
            // The flag is turned back on right after setup. The checks that follow then run each
            // pending step once and finish with a single invalidate.
            setupAction.invoke(drawerResult)
            drawerResult.c = true
            if (drawerResult.d_3) {
                drawerResult.b()
            }
            if (drawerResult.e) {
                drawerResult.d()
            }
            if (drawerResult.f) {
                drawerResult.c()
            }
            if (drawerResult.g) {
                drawerResult.e()
            }
            drawerResult.invalidate()
        }

        // Example: after rotation with the saved query "cell", the index stays hidden even on the
        // main list. It shows only with an empty query and menu id 0.
        if (TextUtils.isEmpty(searchQuery) && DEFAULT_VALUE.toLong() == selectedMenuItemId) {
            sideIndexView?.visibility = View.VISIBLE
        } else {
            sideIndexView?.visibility = View.GONE
        }

        // This coroutine starts at once in the lifecycle scope. The startup coroutine below waits
        // until the activity is at least started and receives the saved state.
        this.lifecycleScope.launch {
            RepeatOnStartedCoroutine(this@BaseItemListActivity)
        }
        this.lifecycleScope.launchWhenStarted {
            StartupCoroutine(this@BaseItemListActivity, savedInstanceState)
        }
    }

    /**
     * Only request code 1, the download request, is handled here. A cancelled download posts a
     * message through the view model, and every other result goes to the superclass.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == downloadRequestCode) {
            if (resultCode == RESULT_CANCELED) {
                viewModel.showMessage(
                    getString(R.string.fulltext_search_user_canceled_the_download)
                )
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The menu id is checked first, so favorites, history and watch-later ignore any filter in
     * args. The filter is used only on the main list or in category mode.
     */
    final override fun onCreateLoader(id: Int, args: Bundle?): Loader<InMemoryCursor> {
        val filter: String?
        val searchByName: Boolean
        val searchByFulltext: Boolean
        // Null args and an empty Bundle behave the same. Both give no filter and both search flags
        // false, so the plain list for the current mode loads.
        if (args != null) {
            filter = args.getString("filter", null)
            searchByName = args.getBoolean("search_by_name", false)
            searchByFulltext = args.getBoolean("search_by_fulltext", false)
        } else {
            filter = null
            searchByFulltext = false
            searchByName = false
        }
        // The category label is hidden up front. Only the category branch with an id above 0 shows
        // it again.
        categoryName?.visibility = View.GONE

        // isGridMode starts true, and each branch below either keeps it or lowers it. The category
        // branch also reuses it to derive isCategoryList.
        val menuItemId = selectedMenuItemId
        var isGridMode = true
        val uri: Uri
        val isCategoryList: Boolean
        // History shows as a grid only when the stored view mode is 1. The side index is hidden,
        // the end margin becomes 4 dp, and both view-toggle menu items are hidden.
        if (2L == menuItemId) {
            uri = HistoryContract.CONTENT_URI.buildUpon().build()
            searchQuery = null
            sideIndexView?.visibility = View.GONE
            recyclerView?.let {
                val params = it.layoutParams as ViewGroup.MarginLayoutParams
                params.setMargins(params.leftMargin, params.topMargin, 4.dpToPx(), params.bottomMargin)
            }
            // Example: a stored view mode of 0 turns the grid off here, while a view mode of 1
            // keeps the initial true.
            if (StaticData.getViewMode() != 1) {
                isGridMode = false
            }
            AppUtils.eventBus().post(ChangeToolboxTitleEvent())
            viewModel.showChangeViewItem = false
            viewModel.showChangeViewInCategory = false
            isCategoryList = false
        } else if (100L == menuItemId) {
            Logger.d("BaseItemListActivity", LogMessageLambda.refreshWatchLaterLoaderLog)
            uri = WatchLaterContract.CONTENT_URI.buildUpon().build()
            searchQuery = null
            sideIndexView?.visibility = View.GONE
            recyclerView?.let {
                val params = it.layoutParams as ViewGroup.MarginLayoutParams
                params.setMargins(params.leftMargin, params.topMargin, 4.dpToPx(), params.bottomMargin)
            }
            AppUtils.eventBus().post(ChangeToolboxTitleEvent())
            viewModel.showChangeViewItem = false
            viewModel.showChangeViewInCategory = false
            isGridMode = false
            isCategoryList = false
        } else if (1L == menuItemId) {
            // Favorites are read from the favorites URI with favorites=true appended. Grid or list
            // again follows the stored view mode.
            uri = TitlesContract.CONTENT_FAVORITES_URI.buildUpon().appendQueryParameter("favorites", "true").build()
            searchQuery = null
            sideIndexView?.visibility = View.GONE
            recyclerView?.let {
                val params = it.layoutParams as ViewGroup.MarginLayoutParams
                params.setMargins(params.leftMargin, params.topMargin, 4.dpToPx(), params.bottomMargin)
            }
            AppUtils.eventBus().post(ChangeToolboxTitleEvent())
            if (StaticData.getViewMode() != 1) {
                isGridMode = false
            }
            viewModel.showChangeViewItem = false
            viewModel.showChangeViewInCategory = false
            isCategoryList = false
        } else if (TextUtils.isEmpty(filter)) {
            if (viewModel.dataMode == 2) {
                val categoryId = viewModel.currentCategory.id
                val categoryTitle = viewModel.currentCategory.name
                uri = TitlesContract.CONTENT_CATEGORY_URI.buildUpon()
                    .appendQueryParameter("category_id", categoryId.toString()).build()
                searchQuery = null
                val gridMode: Boolean
                // Example: for category id 12, the label shows the category name and the side
                // index is visible. isGridMode is forced false, so isCategoryList ends false, and
                // the grid flag comes from view mode 1. For id 0, the branch below keeps
                // isGridMode true, so the category list itself loads in grid form.
                if (categoryId > 0) {
                    categoryName?.visibility = View.VISIBLE
                    categoryName?.text = categoryTitle
                    val indexView = sideIndexView
                    // The end margin is restored only when the index was not already visible, so
                    // an existing margin is not reset.
                    if (indexView == null || indexView.visibility != View.VISIBLE) {
                        sideIndexView?.visibility = View.VISIBLE
                        recyclerView?.let {
                            val params = it.layoutParams as ViewGroup.MarginLayoutParams
                            params.setMargins(params.leftMargin, params.topMargin, listEndMargin, params.bottomMargin)
                        }
                    }
                    gridMode = StaticData.getViewMode() == 1
                    viewModel.showChangeViewItem = false
                    viewModel.showChangeViewInCategory = true
                    val searchItem = searchMenuItem
                    // The menu is rebuilt only while the search view is collapsed. Invalidating
                    // during a search would reset the expanded search view.
                    if (searchItem != null && !searchItem.isActionViewExpanded) {
                        invalidateOptionsMenu()
                    }
                    isGridMode = false
                } else {
                    sideIndexView?.visibility = View.GONE
                    recyclerView?.let {
                        val params = it.layoutParams as ViewGroup.MarginLayoutParams
                        params.setMargins(params.leftMargin, params.topMargin, 4.dpToPx(), params.bottomMargin)
                    }
                    viewModel.showChangeViewItem = true
                    viewModel.showChangeViewInCategory = false
                    val searchItem = searchMenuItem
                    if (searchItem != null && !searchItem.isActionViewExpanded) {
                        invalidateOptionsMenu()
                    }
                    gridMode = true
                }
                AppUtils.eventBus().post(ChangeToolboxTitleEvent())
                // At this point isGridMode still holds the per-branch flag, either forced false
                // for a category or left true for the category list. It is copied into
                // isCategoryList before being replaced by the real grid choice.
                isCategoryList = isGridMode
                isGridMode = gridMode
            } else {
                // The full title list keeps the side index with the original end margin, and its
                // grid choice follows view mode 1.
                uri = TitlesContract.CONTENT_TITLES_URI
                searchQuery = null
                sideIndexView?.visibility = View.VISIBLE
                recyclerView?.let {
                    val params = it.layoutParams as ViewGroup.MarginLayoutParams
                    params.setMargins(params.leftMargin, params.topMargin, listEndMargin, params.bottomMargin)
                }
                AppUtils.eventBus().post(ChangeToolboxTitleEvent())
                isGridMode = StaticData.getViewMode() == 1
                viewModel.showChangeViewItem = true
                viewModel.showChangeViewInCategory = false
                val searchItem = searchMenuItem
                if (searchItem != null && !searchItem.isActionViewExpanded) {
                    invalidateOptionsMenu()
                }
                isCategoryList = false
            }
        } else {
            // A search appends the filter text and sets each search flag only when true, as the
            // value "1". Results are always shown as a linear list without the side index.
            val builder = TitlesContract.CONTENT_SEARCH_URI.buildUpon().appendQueryParameter("filter", filter)
            if (searchByName) {
                builder.appendQueryParameter("search_by_name", "1")
            }
            if (searchByFulltext) {
                builder.appendQueryParameter("search_by_fulltext", "1")
            }
            uri = builder.build()
            // searchQuery is updated only on this path. Every other branch clears it, which the
            // menu, title and analytics code rely on.
            searchQuery = filter
            sideIndexView?.visibility = View.GONE
            recyclerView?.let {
                val params = it.layoutParams as ViewGroup.MarginLayoutParams
                params.setMargins(params.leftMargin, params.topMargin, 4.dpToPx(), params.bottomMargin)
            }
            viewModel.showChangeViewItem = false
            viewModel.showChangeViewInCategory = false
            isGridMode = false
            isCategoryList = false
        }

        // The menu items are updated directly here as well. If the menu already exists, the
        // toggles follow the new mode without waiting for onPrepareOptionsMenu.
        changeViewItemMenuItem?.isVisible = viewModel.showChangeViewItem
        changeViewInCategoryMenuItem?.isVisible = viewModel.showChangeViewInCategory

        // The loader carries the layout flags with it. onLoadFinished reads them back, so the
        // adapter mode changes only once the matching data has arrived.
        val loader = InMemoryCursorLoader(this)
        loader.projection = null
        loader.selection = null
        loader.selectionArgs = null
        loader.sortOrder = null
        loader.uri = uri
        loader.isCategoryList = isCategoryList
        loader.isGridMode = isGridMode
        loader.searchByFulltext = searchByFulltext
        return loader
    }

    final override fun onLoadFinished(loader: Loader<InMemoryCursor>, data: InMemoryCursor?) {
        Logger.d("BaseItemListActivity") { "onLoadFinished" }
        val adapter = itemsAdapter
        if (adapter != null && data != null) {
            // Everything after the swap runs only when an earlier cursor was replaced. A swap into
            // an adapter that had no cursor stops here.
            val oldCursor = adapter.swapCursor(data)
            if (oldCursor != null) {
                // Mark the replaced cursor as closed
                oldCursor.position = -1
                // Marks the replaced cursor as released. Combined with the position reset on the
                // line before, the old cursor counts as closed.
                oldCursor.released = true
                // The favorite-id cache is shared by all adapters, so it is cleared on every swap
                // and refilled from the new data.
                CursorItemAdapter.favoriteIds.clear()
                // The section index is rebuilt from the new cursor. The side index gets the new
                // letters only while it is visible.
                adapter.sectionIndex = CursorSectionIndex(data)
                val indexView = sideIndexView
                if (indexView != null && indexView.visibility == View.VISIBLE) {
                    indexView.setIndexList(itemsAdapter!!.sectionIndex.sections as Array<String>)
                }
                // The fulltext search resources in the view model are released once a fulltext
                // query has produced its result.
                val cursorLoader = loader as InMemoryCursorLoader
                if (cursorLoader.searchByFulltext) {
                    viewModel.releaseFulltextSearch()
                }
                val currentAdapter = itemsAdapter
                if (currentAdapter != null) {
                    currentAdapter.isCategoryList = cursorLoader.isCategoryList
                    currentAdapter.isGridMode = cursorLoader.isGridMode
                }
                // The pre-draw listener runs just before the list next draws with the new data.
                recyclerView?.viewTreeObserver?.addOnPreDrawListener(ListPreDrawListener(this))
                // The watch-later list keeps its scroll position after a refresh. Every other list
                // jumps back to the top and gets a new letter index.
                if (100L != selectedMenuItemId) {
                    recyclerView?.scrollToPosition(0)
                    sideIndexView?.setIndexList(itemsAdapter!!.sectionIndex.sections as Array<String>)
                    // Search analytics are recorded only for searches on the main list. Empty
                    // results are counted separately from non-empty ones.
                    if (!TextUtils.isEmpty(searchQuery) && 0L == selectedMenuItemId) {
                        if (data.rowCount == 0) {
                            TrackerUtils.searchEmpty(StaticData.lang, searchQuery ?: "")
                        } else {
                            TrackerUtils.search(StaticData.lang, searchQuery ?: "")
                        }
                    }
                    sideIndexView?.invalidate()
                }
            }
        }
    }

    /**
     * The adapter gets an empty cursor instead of null, so its code can keep reading the cursor
     * after the loader resets.
     */
    final override fun onLoaderReset(loader: Loader<InMemoryCursor>) {
        itemsAdapter?.swapCursor(InMemoryCursor(null, null))
    }

    /**
     * Menu item references are cached here for onPrepareOptionsMenu and onCreateLoader. Until this
     * runs they are null, which is why every use is null-safe.
     */
    final override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.mainscreen_menu, menu)
        clearHistoryMenuItem = menu.findItem(R.id.clear_history)
        exportDataMenuItem = menu.findItem(R.id.exportData)
        scanObjectsMenuItem = menu.findItem(R.id.scanObjects)
        removeAdsMenuItem = menu.findItem(R.id.removeAds)
        awardIconMenuItem = menu.findItem(R.id.awardIcon)
        changeViewItemMenuItem = menu.findItem(R.id.changeViewItem)
        changeViewInCategoryMenuItem = menu.findItem(R.id.changeViewInCategory)
        searchMenuItem = menu.findItem(R.id.action_search)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        // The search item's action view must be a SearchView, or this cast throws.
        searchView = searchMenuItem!!.actionView as SearchView
        val view = searchView
        if (view != null) {
            view.setSearchableInfo(searchManager.getSearchableInfo(componentName))
            // Removes the default width cap so the expanded search view fills the toolbar.
            view.maxWidth = Int.MAX_VALUE
            // Text changes are delayed by 300 ms in LaunchDelayedJob before
            // SearchTextChangeHandler runs. The query listener receives this delayed job.
            val queryListener = LaunchDelayedJob(
                Ref.ObjectRef<Job?>(),
                this.lifecycleScope,
                300L,
                SearchTextChangeHandler(this)
            )
            searchView?.setOnQueryTextListener(SearchQueryListener(this, queryListener))
            // After recreation with a saved query, the search view is reopened and refilled
            // without submitting the query again.
            if (!TextUtils.isEmpty(searchQuery)) {
                searchMenuItem?.expandActionView()
                view.setQuery(searchQuery, false)
            }
            view.setOnQueryTextFocusChangeListener(SearchFocusListener(this))
        }
        return true
    }

    final override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Search is offered only on the main list. Clearing applies to history and watch-later,
        // and export is offered for history, watch-later and favorites.
        searchMenuItem?.isVisible = selectedMenuItemId == 0L
        clearHistoryMenuItem?.isVisible = selectedMenuItemId == 2L || selectedMenuItemId == 100L
        exportDataMenuItem?.isVisible = listOf(2L, 100L, 1L).contains(selectedMenuItemId)
        scanObjectsMenuItem?.isVisible = false
        removeAdsMenuItem?.isVisible = !PreferencesHelper.isAdsDisabled(this)
        awardIconMenuItem?.isVisible = !PreferencesHelper.isAdsDisabled(this)
        val changeViewItem = changeViewItemMenuItem
        if (changeViewItem != null) {
            changeViewItem.isVisible = viewModel.showChangeViewItem
            // The icon shows the mode a tap would switch to. dataMode 0 shows the grid icon, and
            // any other value maps to 0 and shows the list icon.
            val nextMode = if (viewModel.dataMode == 0) 1 else 0
            changeViewItem.setIcon(
                when (nextMode) {
                    1 -> R.drawable.view_grid
                    2 -> R.drawable.view_categories
                    else -> R.drawable.view_list
                }
            )
        }
        val changeViewInCategory = changeViewInCategoryMenuItem
        if (changeViewInCategory != null) {
            changeViewInCategory.isVisible = viewModel.showChangeViewInCategory
            // For the in-category toggle, any view mode other than 0 shows the list icon, and view
            // mode 0 shows the grid icon.
            changeViewInCategory.setIcon(
                if (StaticData.getViewMode() != 0) R.drawable.view_list else R.drawable.view_grid
            )
        }
        return super.onPrepareOptionsMenu(menu)
    }

    final override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Request code 0 is the camera permission. It counts as granted only when exactly one
        // result comes back and that result is granted.
        if (requestCode == 0) {
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, getString(R.string.camera_permission_granted), Toast.LENGTH_SHORT).show()
                // The activity's current intent is reused and redirected to the online scanner
                // activity class, so its extras go along with it.
                val scannerIntent = intent
                scannerIntent?.setClassName(
                    "com.soft24hours.encyclopedia.molecular.biology.free.offline",
                    "com.soft24hours.encyclopedia.molecular.biology.free.offline.ml.search.images.ScannerOnlineActivity"
                )
                // Any failure to start the scanner is logged, reported and shown as an error toast
                // instead of crashing the activity.
                try {
                    startActivity(scannerIntent)
                } catch (e: Throwable) {
                    Logger.e("BaseItemListActivity", e, LogMessageLambda.scannerOnlineFailedLog)
                    ErrorReporter.report("failed startScannerOnline", e)
                    ToastUtils.showError(this, e)
                }
            } else {
                Toast.makeText(this, getString(R.string.camera_permission_denied), Toast.LENGTH_SHORT).show()
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Search intents keep the current menu id and reload with the new query. Any other intent
     * switches lists using the selected_menu_item extra, which defaults to 0, the main list.
     */
    final override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val action = intent.action
        // The search view is expanded and filled without submitting, so the query listener does
        // not start a second search on top of this restart.
        if (Intent.ACTION_SEARCH == action) {
            val queryString: String? = intent.getStringExtra(SearchManager.QUERY)
            searchMenuItem?.expandActionView()
            searchView?.setQuery(queryString, false)
            val args = viewModel.createSearchArgs(queryString ?: "")
            supportLoaderManager.restartLoader(DEFAULT_VALUE, args, this)
        } else {
            val menuItemId: Long = intent.getLongExtra(
                "selected_menu_item",
                DEFAULT_VALUE.toLong()
            )
            selectedMenuItemId = menuItemId

            supportLoaderManager.restartLoader(
                DEFAULT_VALUE,
                null,
                this
            )
        }
    }

    /**
     * Drawer selection keys carry the same suffix as the slider's keys, so the drawer setup in
     * onCreate can find them again. The content-switched flag is always saved as false.
     */
    final override fun onSaveInstanceState(savedInstanceState: Bundle) {
        Logger.d("BaseItemListActivity", LogMessageLambda.saveInstanceStateLog)
        val drawerResult: MaterialDrawerSliderView? =
            drawerSliderView
        if (drawerResult != null) {
            val drawerResultAdapter = drawerResult.adapter

            // Put Adapter `Selection` State
            val selection: String =
                "_selection" +
                        drawerResult.p
            // Each registered adapter extension writes its own selection state under the shared
            // selection key.
            for (registeredExtension in drawerResultAdapter.extensions.values) {
                registeredExtension.saveInstanceState(savedInstanceState, selection)
            }

            // Put Footer `Selection` State
            val footerSelection: String =
                "bundle_sticky_footer_selection" +
                        drawerResult.p
            savedInstanceState.putInt(
                footerSelection,
                drawerResult.o
            )

            // Discard Selection State
            val contentSwitched: String =
                "bundle_drawer_content_switched" +
                        drawerResult.p
            savedInstanceState.putBoolean(contentSwitched, false)
        }

        // The query and the menu id are written after the drawer state. onCreate and
        // onRestoreInstanceState both read them back.
        savedInstanceState.putString(searchQueryKey, searchQuery)
        savedInstanceState.putLong(menuItemIdKey, selectedMenuItemId)

        super.onSaveInstanceState(savedInstanceState)
    }

    /**
     * This runs after onStart and overwrites the fields that onCreate already read from the same
     * bundle with identical values.
     */
    final override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        searchQuery = savedInstanceState.getString(searchQueryKey, "")
        selectedMenuItemId = savedInstanceState.getLong(
            menuItemIdKey,
            DEFAULT_VALUE.toLong()
        )
    }

    /**
     * The base context is wrapped with the chosen locale before the activity uses any resources.
     * SplitCompat then makes resources from installed split modules available to this activity.
     */
    final override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
        SplitCompat.installActivity(this)
    }

    /**
     * The restart flag is cleared before restarting, so the next onResume does not restart again.
     */
    public override fun onResume() {
        super.onResume()
        if (StaticData.isSettingsChangeNeedRestartApp) {
            StaticData.isSettingsChangeNeedRestartApp = false
            AppServices.application().restartApp(this)
        }
        // Registering delivers any pending sticky events at once. Handlers that remove their
        // sticky event run only once per post. The title event is posted right after, so the
        // toolbar reflects the current list.
        AppUtils.eventBus().register(this)
        AppUtils.eventBus().post(ChangeToolboxTitleEvent())
        drawerToggle?.syncState()
    }

    /**
     * Unregistering before super.onPause stops event delivery while the activity is not in the
     * foreground. Sticky events posted in the meantime are delivered on the next resume.
     */
    public override fun onPause() {
        AppUtils.eventBus().unregister(this)
        super.onPause()
    }

    /**
     * References are dropped and listeners detached so that views and the adapter are not kept
     * alive by this destroyed activity.
     */
    public override fun onDestroy() {
        super.onDestroy()
        toolbar = null
        itemsAdapter = null
        if (recyclerView != null) {
            recyclerView!!.clearOnScrollListeners()
        }
        recyclerView = null
        if (sideIndexView != null) {
            sideIndexView!!.setOnItemClickListener(null)
        }
        sideIndexView = null
        searchMenuItem = null
        if (searchView != null) {
            searchView!!.setOnQueryTextListener(null)
        }
        searchView = null
        drawerSliderView = null
        toolbarTitle = null
    }

    /**
     * The drawer toggle sees each tap first. If it handles the tap, nothing else runs.
     */
    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Activate the navigation drawer toggle
        val toggle = drawerToggle
        if (toggle != null && toggle.onOptionsItemSelected(item)) {
            return true
        }
        val menuItemId = item.itemId
        when (menuItemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }

            // Toggles the stored view mode between 0 and 1 and reloads with an empty Bundle. An
            // empty Bundle carries no filter, so a search in progress is not reapplied.
            R.id.changeViewInCategory -> {
                if (StaticData.getViewMode() == 0) {
                    StaticData.setViewMode(1)
                } else {
                    StaticData.setViewMode(0)
                }
                supportLoaderManager.restartLoader(DEFAULT_VALUE, Bundle(), this)
                return true
            }

            R.id.changeViewItem -> {

                // dataMode 0 becomes 1, and any other value, including 2, becomes 0. The stored
                // view mode always matches the new data mode.
                if (viewModel.dataMode == 0) {
                    viewModel.dataMode = 1
                    StaticData.setViewMode(1)
                } else {
                    viewModel.dataMode = 0
                    StaticData.setViewMode(0)
                }

                TrackerUtils.iconToggleMainView(
                    viewModel.dataMode
                )
                supportLoaderManager.restartLoader(DEFAULT_VALUE, Bundle(), this)
                return true
            }

            R.id.removeAds -> {
                TrackerUtils.actionRemoveAdsClickMenuItem()
                PremiumBayActivity.startPremiumBayActivity(
                    R.string.BuyEventStartFromMenuTop,
                    this
                )
                return true
            }

            R.id.scanObjects -> {
                ScanDialogHelper.showScanChoiceDialog(
                    this,
                    ActivityCallback(
                        this, 0
                    ),
                    ActivityCallback(
                        this, 1
                    )
                )
                return true
            }

            R.id.awardIcon -> {
                AwardDescriptionDialog()
                    .show(supportFragmentManager, awardDialogTag)
                return true
            }

            R.id.exportData -> {
                TrackerUtils.clickExportImportLists()
                // Export and import require the activity to be an ItemsListActivity, or this cast
                // throws.
                val activity = this as ItemsListActivity
                // Without the feature active for this session, a rewarded-ad alert is shown first.
                // Otherwise the export dialog opens directly.
                if (!PreferencesHelper.isExportImportActive()) {
                    RewardedAlert.showRewardedAlert(
                        activity,
                        AdsManager.Companion.Place.ExportImport,
                        R.string.alert_start_rewarded_for_export_import_msg,
                        R.string.alert_start_rewarded_for_export_import_title,
                        RewardedActionCallback(activity, 1),
                        LogMessageLambda.exportImportNegativeClose,
                        LogMessageLambda.turnOnExportImportForSession,
                        LogMessageLambda.exportImportDialogDismiss
                    )
                } else {
                    activity.showDialogExportImport(ExportImportEvent())
                }
                return true
            }

            R.id.clear_history -> {
                TrackerUtils.clearHistory()
                // Clearing follows the same rule as export. A rewarded alert appears unless
                // history deletion is already active.
                val activity = this as ItemsListActivity
                if (!PreferencesHelper.isHistoryDeleteActive(activity)) {
                    RewardedAlert.showRewardedAlert(
                        activity,
                        AdsManager.Companion.Place.History,
                        R.string.alert_start_rewarded_for_clear_history_msg,
                        R.string.alert_start_rewarded_for_clear_history_title,
                        RewardedActionCallback(activity, 0),
                        LogMessageLambda.clearHistoryNegativeClose,
                        LogMessageLambda.turnOnClearHistoryForSession,
                        LogMessageLambda.clearHistoryDialogDismiss
                    )
                } else {
                    activity.showDialogClearHistory(ClearHistoryEvent())
                }
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Only the bar is removed. The FrameLayout added by showProgressBar stays in the content view.
     */
    fun hideProgressBar() {
        val bar = loadingBar
        if (bar != null) {
            val container = bar.parent as? FrameLayout
            container?.removeView(bar)
            loadingBar = null
        }
    }

    /**
     * Nothing happens if the list is already a grid.
     */
    fun switchToGridLayout() {
        val itemListView: RecyclerView? = recyclerView
        if (itemListView == null) return
        if (itemListView.layoutManager !is GridLayoutManager) {
            val res = itemListView.resources
            val indexWidth = res.getDimensionPixelSize(R.dimen.side_index_width)
            val sizeX = res.displayMetrics.widthPixels
            val listWidth: Int = sizeX - indexWidth
            // Example: a 1080 px screen with a 60 px index and a 340 px gridViewWidth gives 1020 /
            // 340 = 3 columns. Integer division drops any remainder.
            val listColumns: Int = listWidth / RowLayoutSizes.gridViewWidth
            itemListView.layoutManager = GridLayoutManager(this, listColumns)

            if (itemsAdapter != null) {
                itemsAdapter!!.isGridMode = true
            }

            // Only the first decoration is removed, which is the divider that switchToLinearLayout
            // adds.
            if (itemListView.itemDecorationCount > 0) {
                itemListView.removeItemDecorationAt(0)
            }
        }
    }

    /**
     * Only a grid is switched back. A list with no layout manager or a linear one is left as it
     * is.
     */
    fun switchToLinearLayout() {
        val itemListView: RecyclerView? = recyclerView
        if (itemListView == null) return
        if (itemListView.layoutManager is GridLayoutManager) {
            if (itemsAdapter != null) {
                itemsAdapter!!.isGridMode = false
            }
            itemListView.layoutManager = LinearLayoutManager(this)
            // The divider is added only when no decoration exists, so repeated switches do not
            // stack dividers.
            if (itemListView.itemDecorationCount == 0) {
                itemListView.addItemDecoration(
                    DividerItemDecoration(
                        itemListView.context,
                        (itemListView
                            .layoutManager as LinearLayoutManager?)!!
                            .orientation
                    )
                )
            }
        }
    }

    /**
     * The message is built with String.format, and the base size string is inserted into the 100
     * MB message template.
     */
    fun showDatabaseCorruptedDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.database_corrupted))
            .setMessage(
                java.lang.String.format(
                    getString(R.string.message_100mb), getString(
                        R.string.message_size_base
                    )
                )
            )
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setCancelable(false)
            .setNegativeButton(
                getString(R.string.close_app), DialogClickListener(
                    this, 2
                )
            )
        // Shown with the activity as its context, so the dialog lives only as long as this
        // activity.
        builder.create().show()
    }

    /**
     * The rewarded alert for fulltext search reuses the export dialog's title. The indexed
     * callbacks select which action runs on each outcome.
     */
    fun showFulltextRewardedDialog() {
        RewardedAlert.show(
            this,
            AdsManager.Companion.Place.FulltextSearch,
            R.string.fulltext_search_alert_start_rewarded_for_fulltext_search_msg,
            R.string.alert_start_rewarded_for_export_import_title,
            ViewClickAction(this, 2),
            ActivityCallback(
                this, 2
            ),
            LogMessageLambda.turnOnFulltextForSession, LogMessageLambda.postFulltextRewardedSuccess,
            ActivityCallback(
                this, 3
            )
        )
    }

    /**
     * Runs on the main thread because it changes views. The sticky event is removed before any
     * work, so the unlock is applied once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun fulltextRewardedSuccess(event: FulltextRewardedSuccessEvent) {
        Logger.d("BaseItemListActivity", LogMessageLambda.fulltextRewardedSuccessLog)
        AppUtils.eventBus().removeStickyEvent(FulltextRewardedSuccessEvent::class.java)
        filterFulltext.isCheckable = true
        filterFulltext.text = getString(R.string.fulltext_search_chip_by_fulltext)
        filterFulltext.isChipIconVisible = false
        filterFulltext.chipIcon = null
        filterFulltext.setOnClickListener(FulltextChipListener(this, 4))
        // The fulltext chip starts unchecked after unlocking. The user still has to select it to
        // search the full text.
        viewModel.uiState.update { it.copy(filterFulltext = FulltextUnchecked) }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun launchDetailById(event: LaunchDetailByIdEvent) {
        Logger.d("BaseItemListActivity", LogMessageLambda.startDetailLog)
        Logger.d("BaseItemListActivity", LogMessageLambda.startDetailLog2)
        // Every detail launch removes its sticky event first. The event therefore cannot open the
        // detail screen again on the next resume.
        AppUtils.eventBus().removeStickyEvent(LaunchDetailByIdEvent::class.java)
        val detailIntent = Intent(this, DetailActivity::class.java)
        detailIntent.putExtra("item_id", event.itemId)
        startActivity(detailIntent)
        // Hides the loading overlay that may have been shown while the item was being resolved.
        hideProgressBar()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun launchDetailByUrl(event: EventLaunchDetailByUrl) {
        Logger.d("BaseItemListActivity", LogMessageLambda.startDetailLog)
        Logger.d("BaseItemListActivity", LogMessageLambda.startDetailLog2)
        AppUtils.eventBus().removeStickyEvent(EventLaunchDetailByUrl::class.java)
        val detailIntent = Intent(this, DetailActivity::class.java)
        detailIntent.putExtra("url", event.url)
        startActivity(detailIntent)
        hideProgressBar()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun launchFromLink(event: EventLaunchFromLink) {
        AppUtils.eventBus().removeStickyEvent(EventLaunchFromLink::class.java)
        val url = event.url
        // The link type is checked by ordinal: 1 opens an external link, 2 opens a custom tab, and
        // any other value opens the detail screen with the URL.
        when (event.type.ordinal) {
            1 -> AppUtils.openExternalLink(this, url)
            2 -> {
                val launcher = CustomTabLauncher(this)
                // The custom tab uses a dark theme for any theme value other than 0.
                launcher.setDarkTheme(StaticData.theme != 0)
                launcher.launch(url)
            }
            else -> {
                val detailIntent = Intent(this, DetailActivity::class.java)
                detailIntent.putExtra("url", url)
                startActivity(detailIntent)
            }
        }
        hideProgressBar()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onChangeToolboxTitle(event: ChangeToolboxTitleEvent) {
        var title: String = resources.getString(com.soft24hours.encyclopedia.molecular.biology.free.offline.R.string.app_name)
        // The event's own text wins. Otherwise the title comes from the selected list, and the app
        // name is used for the main list.
        if (!TextUtils.isEmpty(event.titleText)) {
            title = event.titleText!!
        } else {
            val menuItemId = selectedMenuItemId
            if (1L == menuItemId) {
                title = getString(R.string.Favorites)
            } else if (2L == menuItemId) {
                title = getString(R.string.history)
            } else if (100L == menuItemId) {
                title = getString(R.string.watch_later_list)
            }
        }
        // Premium users get a bold "(Premium)" suffix. The text is parsed as HTML, so markup
        // inside a title is rendered too.
        val html = title + if (PreferencesHelper.isAdsDisabled(this)) " <b>(Premium)</b>" else ""
        toolbarTitle?.text = Html.fromHtml(html)
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onClickUrl(event: EventClickUrl) {
        val bundle = Bundle()
        bundle.putString("url", event.url)
        val fragment: Fragment = DetailFragment()
        fragment.arguments = bundle
        // The fragment is added to the back stack, so Back returns to the list.
        supportFragmentManager.beginTransaction().replace(R.id.item_detail_container, fragment)
            .addToBackStack("DetailFragment").commit()
    }

    /**
     * The handler is empty here and runs on a background thread. Subclasses can override it to
     * react to ad events.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    open fun onShowAds(showAds: ShowAdsEvent) {
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun refreshWatchLater(event: EventRefreshWatchLater) {
        // Posted with post(), not postSticky(), so a later register does not deliver it again.
        Logger.d("BaseItemListActivity", LogMessageLambda.refreshWatchLaterLog)
        val loaderArguments: Bundle = Bundle()
        // An empty Bundle clears any search, and the loader reloads the currently selected list.
        supportLoaderManager.restartLoader(DEFAULT_VALUE, loaderArguments, this)
    }

    /**
     * Only history (2) and watch-later (100) produce a dialog. Any other menu id removes the event
     * and does nothing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun showDialogClearHistory(event: ClearHistoryEvent) {
        AppUtils.eventBus().removeStickyEvent(ClearHistoryEvent::class.java)
        // Index 0 on the confirm button clears history, and index 1 in the branch below clears the
        // watch-later list.
        if (2L == selectedMenuItemId) {
            val builder: androidx.appcompat.app.AlertDialog.Builder = androidx.appcompat.app.AlertDialog.Builder(this)
            builder.setMessage(R.string.alert_clear_hisory_msg)
                .setTitle(R.string.alert_clear_hisory_title)
            builder
                .setPositiveButton(
                    R.string.privacy_policy_dialog_ok, DialogClickListener(
                        this, 0
                    )
                )
                .setNegativeButton(
                    R.string.privacy_policy_dialog_cancel,
                    DismissClickListener(3)
                )
                .setCancelable(false)

            // Create the AlertDialog object and show it
            val alertDialog: androidx.appcompat.app.AlertDialog = builder.create()
            alertDialog.show()
            val messageView: TextView? = alertDialog.findViewById(android.R.id.message)
            // The movement method is set after show(), because the message view exists only then.
            // It makes links in the message clickable.
            messageView?.movementMethod = LinkMovementMethod.getInstance()
        } else if (100L == selectedMenuItemId) {
            val builder: androidx.appcompat.app.AlertDialog.Builder = androidx.appcompat.app.AlertDialog.Builder(this)
            builder.setMessage(R.string.alert_clear_watch_later_list)
                .setTitle(R.string.alert_clear_watch_later_list_title)
            builder
                .setPositiveButton(R.string.privacy_policy_dialog_ok, DialogClickListener(
                    this, 1
                ))
                .setNegativeButton(R.string.privacy_policy_dialog_cancel, DismissClickListener(4))
                .setCancelable(false)
            val alertDialog: androidx.appcompat.app.AlertDialog = builder.create()
            alertDialog.show()
            val messageView: TextView? = alertDialog.findViewById(android.R.id.message)
            messageView?.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Delivered on a background thread. The work is moved into the lifecycle scope and waits until
     * the activity is resumed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.BACKGROUND)
    fun showDialogExportImport(event: ExportImportEvent) {
        AppUtils.eventBus().removeStickyEvent(ExportImportEvent::class.java)
        this.lifecycleScope.launchWhenResumed {
            ExportCoroutine(this@BaseItemListActivity)
        }
    }

    /**
     * The companion helpers take the activity as a parameter, so they can be called from the
     * extracted coroutine and listener classes.
     */
    companion object {
        /**
         * 0 is used both as the loader id and as the default menu id, which is the main list.
         */
        const val DEFAULT_VALUE = 0

        /**
         * Calling this again while a bar exists does nothing. hideProgressBar clears the field so
         * a later call can show a new bar.
         */
        fun showProgressBar(baseItemListActivity: BaseItemListActivity) {
            // At most one bar exists. It is centred inside a full-screen FrameLayout.
            if (baseItemListActivity.loadingBar == null) {
                val progressBar: ProgressBar = ProgressBar(
                    baseItemListActivity
                )
                baseItemListActivity.loadingBar = progressBar
                val layoutParams: LayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                layoutParams.gravity = Gravity.CENTER
                progressBar.layoutParams = layoutParams
                val frameLayout: FrameLayout = FrameLayout(
                    baseItemListActivity
                )
                frameLayout.addView(baseItemListActivity.loadingBar)
                // The frame matches the parent size and is added above the existing content, so
                // the spinner is centred over the screen.
                baseItemListActivity.addContentView(
                    frameLayout,
                    LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
                )
            }
        }

        /**
         * The caller's coroutine waits until the page load returns.
         */
        suspend fun openPageAsync(baseItemListActivity: BaseItemListActivity, pageName: String) {
            // The page is opened from the Default dispatcher, off the main thread.
            withContext(Dispatchers.Default) { OpenPageAfterInterstitial(baseItemListActivity, pageName).load() }
        }

        /**
         * Nothing is shown once the activity is finishing.
         */
        fun checkRateDialog(baseItemListActivity: BaseItemListActivity) {
            if (!baseItemListActivity.isFinishing) {
                val context = baseItemListActivity.applicationContext
                // The config flag picks which prompt check runs. A result of 1 shows the app's own
                // rate dialog, 2 starts in-app review, and any other value shows nothing.
                val prompt = (if (AppServices.application().getConfig().rateDialogIsNewInAppReview) InAppReviewHelper.checkFirstPrompt(
                    context
                ) else InAppReviewHelper.checkSecondPrompt(context))
                if (prompt == 1) {
                    RateDialogFragment().show(
                        baseItemListActivity.supportFragmentManager, baseItemListActivity.rateDialogTag
                    )
                } else if (prompt == 2) {
                    InAppReviewHelper.launchReview(baseItemListActivity)
                }
            }
        }

        /**
         * Category updates always run on the main thread, whatever dispatcher the caller uses,
         * because they change views.
         */
        suspend fun applyCategory(categoryInfo: CategoryInfo, baseItemListActivity: BaseItemListActivity) =
            withContext(Dispatchers.Main) { updateCategory(categoryInfo, baseItemListActivity) }
    }
}
