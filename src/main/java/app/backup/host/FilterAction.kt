package app.backup.host

import com.google.android.play.core.splitinstall.SplitInstallSessionState

/**
 * State of the full-text filter chip on the main screen (MainScreenUiState.filterFulltext).
 * FilterStateCollector renders each state into the chip.
 */
sealed class FilterAction

/** Chip checked: titles are searched by full text too. */
object FulltextDisabled : FilterAction()
/** Passing state: the view model toggles it back to FulltextDisabled. */
object FulltextActive : FilterAction()
/** Chip checkable and unchecked. */
object ActiveSearchStateTransform : FilterAction()
/** The index install finished; settles to the next state. */
object FulltextLoading : FilterAction()
/** No searches left: the chip offers the rewarded unlock. */
object FulltextCompleted : FilterAction()
/** Leaves the chip as it is. */
object FulltextNoChange : FilterAction()
/** Initial state: the chip is not checkable until the user starts full-text search. */
object FulltextIndexReady : FilterAction()
/** The module download starts: the chip shows a spinner. */
object FulltextDownloadStart : FilterAction()
/** Index install progress. */
data class FulltextInstallProgress(val progress: Float) : FilterAction()

/** Results of the module download (split install). */
sealed class DownloadFeatureResult : FilterAction()
/** Play asks the user to confirm the download. */
data class FulltextInstallConfirm(val state: SplitInstallSessionState) : DownloadFeatureResult()
/** Download progress, 0..0.5 of the whole install. */
data class DownloadProgressEvent(val progress: Float) : DownloadFeatureResult()
