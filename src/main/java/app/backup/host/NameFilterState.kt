package app.backup.host

/**
 * State of the name filter chip on the main screen (MainScreenUiState.filterName).
 */
sealed class NameFilterState

/** Default: chip checked, titles are searched by name. */
object NameSearchState : NameFilterState()
/** Chip unchecked. */
object NameSearchDisabled : NameFilterState()
/** Unchecking was refused (no other filter is on): goes back to NameSearchState. */
object NameSearchActive : NameFilterState()
