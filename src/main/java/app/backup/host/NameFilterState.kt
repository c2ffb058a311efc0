package app.backup.host

/**
 * State of the name filter chip on the main screen (MainScreenUiState.filterName).
 */
sealed class NameFilterState

/** Default: chip checked, titles are searched by name. */
object NameSearchChecked : NameFilterState()
/** Chip unchecked. */
object NameSearchUnchecked : NameFilterState()
/** Unchecking was refused (no other filter is on): goes back to NameSearchChecked. */
object NameSearchUncheckRefused : NameFilterState()
