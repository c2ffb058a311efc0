package app.backup.host

import com.google.android.play.core.splitinstall.SplitInstallSessionState

/**
 * State of the full-text filter chip on the main screen (MainScreenUiState.filterFulltext).
 * FilterStateCollector renders each state into the chip.
 */
sealed class FulltextFilterState

/** Chip checked: titles are searched by full text too. */
object FulltextChecked : FulltextFilterState()
/** Passing state: the view model toggles it back to FulltextChecked. */
object FulltextUncheckRefused : FulltextFilterState()
/** Chip checkable and unchecked. */
object FulltextUnchecked : FulltextFilterState()
/** The index install finished; settles to the next state. */
object FulltextInstalled : FulltextFilterState()
/** No searches left: the chip offers the rewarded unlock. */
object FulltextLocked : FulltextFilterState()
/** Leaves the chip as it is. */
object FulltextNoChange : FulltextFilterState()
/** Initial state: the chip is not checkable until the user starts full-text search. */
object FulltextNotStarted : FulltextFilterState()
/** The module download starts: the chip shows a spinner. */
object FulltextDownloadStart : FulltextFilterState()
/** Index install progress. */
data class FulltextInstallProgress(val progress: Float) : FulltextFilterState()

/** Results of the module download (split install). */
sealed class DownloadFeatureResult : FulltextFilterState()
/** Play asks the user to confirm the download. */
data class FulltextInstallConfirm(val state: SplitInstallSessionState) : DownloadFeatureResult()
/** Download progress, 0..0.5 of the whole install. */
data class DownloadProgressEvent(val progress: Float) : DownloadFeatureResult()
