package app.backup.host

import app.dictionary.search.SearchQueryBuilder

/**
 * UI-состояние главного экрана.
 */
data class MainScreenUiState(
    val fullTextActiveCountFromInstall: Int,
    val isHiddenFilter: Boolean,
    val filterName: SearchQueryBuilder,
    val filterFulltext: FilterAction
)
