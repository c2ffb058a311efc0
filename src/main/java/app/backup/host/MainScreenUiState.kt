package app.backup.host


/**
 * UI-состояние главного экрана.
 */
data class MainScreenUiState(
    val fullTextActiveCountFromInstall: Int,
    val isHiddenFilter: Boolean,
    val filterName: NameFilterState,
    val filterFulltext: FulltextFilterState
)
