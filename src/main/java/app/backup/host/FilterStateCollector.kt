/*
 * Collects a flow and, depending on the kind number given at construction, either draws a
 * main-screen UI state onto an activity's filter chips or passes fulltext filter values on to
 * another collector. For kind 0 the payload is the activity. Each state sets the name chip, then
 * the fulltext chip's checkability, text, icon and click listener, and may restart loader 0 when
 * the search parameters built from the current query differ from those the view model holds. All
 * download states share the activity's progress drawable: it is styled when a download starts, and
 * later progress states only rotate it. For any other kind the payload is the downstream
 * collector.
 */
package app.backup.host

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View

import androidx.appcompat.content.res.AppCompatResources
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.google.android.play.core.splitinstall.SplitInstallManager
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

import app.core.FeatureNames
import app.events.setOnSafeClickListener
import app.reporting.ErrorReporter

import kotlinx.coroutines.flow.FlowCollector

/**
 * The payload must match the kind: a BaseItemListActivity for kind 0, a FlowCollector otherwise. A
 * mismatch only fails at the cast inside emit, with a ClassCastException.
 */
class FilterStateCollector(
    private val payload: Any?,
    private val kind: Int
) : FlowCollector<Any?> {

    /**
     * Kind 0 renders a MainScreenUiState into the filter chips of the activity;
     * any other kind forwards FulltextFilterState values to the wrapped collector.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                // Both casts are unchecked against the kind, so emitting any other value type
                // under kind 0 throws.
                val state = value as MainScreenUiState
                val activity = payload as BaseItemListActivity
                val entry = state.filterName
                // Name chip types other than the three handled leave the chip as it is.
                if (entry is NameSearchChecked) {
                    activity.filterName.isChecked = true
                } else if (entry is NameSearchUncheckRefused) {
                    // The refused state is handed to the view model instead of changing the chip.
                    activity.viewModel.updateNameSearchState()
                } else if (entry is NameSearchUnchecked) {
                    activity.filterName.isChecked = false
                }
                val fulltext = state.filterFulltext
                val count = state.fullTextActiveCountFromInstall
                if (fulltext is FulltextChecked) {
                    activity.filterFulltext.isCheckable = true
                    activity.filterFulltext.isChecked = true
                    // The active count is appended only when the fulltext preference is off and
                    // the count is positive. For example, a count of 3 gives the label followed by
                    // " - 3", while a count of 0 gives the plain label.
                    activity.filterFulltext.text =
                        if (!PreferencesHelper.isFulltextSearchActive()
                            && count > 0
                        ) activity.getString(R.string.fulltext_search_chip_by_fulltext) + " - " +
                                count else activity.getString(R.string.fulltext_search_chip_by_fulltext)
                    activity.filterFulltext.setChipIconVisible(false)
                    activity.filterFulltext.chipIcon = null
                    activity.filterFulltext.setOnSafeClickListener(FulltextChipListener(activity, 0))
                    val bundle = activity.viewModel.createSearchArgs(activity.searchQuery ?: "")
                    val params = bundle.fromBundle(activity.selectedMenuItemId)
                    // Comparing with the stored params stops a repeated identical state from
                    // reloading. In this checked branch the stored params are updated only when
                    // the search filter is non-empty, so an empty filter is compared again on the
                    // next emission.
                    if (activity.viewModel.searchParams != params) {
                        if (!params.searchFilter.isNullOrEmpty()) {
                            activity.viewModel.searchParams = params
                            // Loader id 0 is restarted with the activity as callbacks and the
                            // fresh bundle as its arguments, which drops the previous load.
                            activity.supportLoaderManager.restartLoader(0, bundle, activity)
                        }
                    }
                } else if (fulltext is FulltextUncheckRefused) {
                    activity.viewModel.refreshSearchState()
                } else if (fulltext is FulltextUnchecked) {
                    activity.filterFulltext.isCheckable = true
                    activity.filterFulltext.isChecked = false
                    activity.filterFulltext.setChipIconVisible(false)
                    activity.filterFulltext.chipIcon = null
                    activity.filterFulltext.text =
                        if (!PreferencesHelper.isFulltextSearchActive()
                            && count > 0
                        ) activity.getString(R.string.fulltext_search_chip_by_fulltext) + " - " +
                                count else activity.getString(R.string.fulltext_search_chip_by_fulltext)
                    activity.filterFulltext.setOnSafeClickListener(FulltextChipListener(activity, 1))
                    val bundle = activity.viewModel.createSearchArgs(activity.searchQuery ?: "")
                    val params = bundle.fromBundle(activity.selectedMenuItemId)
                    // Unlike the checked state, this restart also happens when the query is
                    // empty.
                    if (activity.viewModel.searchParams != params) {
                        activity.viewModel.searchParams = params
                        activity.supportLoaderManager.restartLoader(0, bundle, activity)
                    }
                } else if (fulltext is FulltextLocked) {
                    // A locked state always unchecks the chip. With the fulltext preference
                    // active, it asks the view model to refresh instead of offering the rewarded
                    // dialog. Otherwise the chip becomes non-checkable and the dialog is shown.
                    activity.filterFulltext.isChecked = false
                    if (PreferencesHelper.isFulltextSearchActive()) {
                        activity.viewModel.refreshSearchState()
                    } else {
                        activity.filterFulltext.isCheckable = false
                        activity.filterFulltext
                            .setOnClickListener(FulltextChipListener(activity, 2))
                        activity.showFulltextRewardedDialog()
                    }
                } else if (fulltext !is FulltextNoChange) {
                    if (fulltext is FulltextNotStarted) {
                        activity.filterFulltext.isCheckable = false
                        activity.filterFulltext.chipIcon = null
                        activity.filterFulltext.setChipIconVisible(false)
                        activity.filterFulltext
                            .setOnSafeClickListener(FulltextChipListener(activity, 6))
                    } else if (fulltext is FulltextDownloadStart) {
                        TrackerUtils.fulltextChipStartDownload()
                        activity.filterFulltext.isCheckable = false
                        // progressDrawable must be non-null whenever a download start, download
                        // progress or install progress state arrives, or the !! throws a
                        // NullPointerException.
                        activity.progressDrawable!!
                            .setStyle(CircularProgressDrawable.DEFAULT)
                        activity.progressDrawable!!.setColorFilter(
                            Color.RED,
                            PorterDuff.Mode.SRC_ATOP
                        )
                        activity.progressDrawable!!.setStrokeWidth(5f)
                        activity.progressDrawable!!.setCenterRadius(30f)
                        activity.filterFulltext.chipIcon = activity.progressDrawable!!
                        activity.filterFulltext.setChipIconVisible(true)
                        activity.filterFulltext.text =
                            activity.getString(
                                R.string.fulltext_search_chip_by_fulltext_index_loading
                            )
                        // Starting only when not already running keeps a repeated start state from
                        // restarting the animation.
                        if (!activity.progressDrawable!!.isRunning) {
                            activity.progressDrawable!!.start()
                        }
                    } else if (fulltext is FulltextInstallConfirm) {
                        try {
                            // The confirmation dialog is tied to the activity's
                            // downloadRequestCode, so the result reaches the activity under that
                            // code.
                            FeatureNames.splitInstallManager
                                .startConfirmationDialogForResult(
                                    fulltext.state, activity,
                                    activity.downloadRequestCode
                                )
                        } catch (e: Exception) {
                            // Catching here turns a failure into a user message instead of letting
                            // the exception escape emit and end the collection.
                            activity.viewModel
                                .showMessage(ErrorReporter.messageOf(e))
                        }
                    } else if (fulltext is DownloadProgressEvent) {
                        // Progress states only rotate the drawable prepared at download start. The
                        // text tells downloading apart from installing.
                        activity.progressDrawable!!.setProgressRotation(fulltext.progress)
                        activity.filterFulltext.text =
                            activity.getString(
                                R.string.fulltext_search_chip_by_fulltext_index_loading
                            )
                    } else if (fulltext is FulltextInstallProgress) {
                        activity.progressDrawable!!.setProgressRotation(fulltext.progress)
                        activity.filterFulltext.text =
                            activity.getString(
                                R.string.fulltext_search_chip_by_fulltext_installing_index
                            )
                    } else if (fulltext is DownloadFeatureError) {
                        TrackerUtils.fulltextChipErrorInDownload(fulltext.message)
                        // An error swaps the spinner for an error icon, and the click handler
                        // receives the error state itself.
                        activity.filterFulltext.chipIcon =
                            AppCompatResources.getDrawable(
                                activity, R.drawable
                                    .error_in_circle
                            )
                        activity.filterFulltext.setChipIconVisible(true)
                        activity.filterFulltext.text =
                            activity.getString(
                                R.string
                                    .fulltext_search_chip_by_fulltext_error_uploading_index
                            )
                        activity.filterFulltext
                            .setOnClickListener(ItemClickHandler(activity, fulltext, 0))
                    } else if (fulltext is FulltextInstalled) {
                        // An installed state changes nothing on the chip directly. It logs
                        // completion and leaves the next state to the view model's refresh.
                        TrackerUtils.fulltextChipCompleteDownload()
                        activity.viewModel.refreshSearchState()
                    }
                }
                // The filters bar visibility is applied on every kind-0 emission, whichever chip
                // branch ran.
                activity.filtersBar.visibility =
                    if (state.isHiddenFilter) View.GONE else View.VISIBLE
            }

            else -> {
                // Values other than FulltextFilterState are dropped without reaching the downstream
                // collector.
                if (value is FulltextFilterState) {
                    // The generic argument is erased at runtime, so this cast cannot be checked
                    // and needs the suppression.
                    @Suppress("UNCHECKED_CAST")
                    val downstream = payload as FlowCollector<Any?>
                    // emit suspends until the downstream collector finishes with the value, so its
                    // slowness holds back this collector.
                    downstream.emit(value)
                }
            }
        }
    }
}
