package app.backup.host

import androidx.appcompat.widget.SearchView

internal class SearchQueryListener(
    private val fragment: BaseItemListActivity,
    private val onTextChanged: (String) -> Unit,
) : SearchView.OnQueryTextListener {

    override fun onQueryTextChange(newText: String): Boolean {
        // A null searchQuery compares as empty. Empty text restarts loader 0 directly instead of
        // going through onTextChanged.
        if ((fragment.searchQuery ?: "") != newText) {
            if (newText.isEmpty()) {
                val emptyArgs = fragment.viewModel.createSearchArgs(newText)
                fragment.supportLoaderManager.restartLoader(0, emptyArgs, fragment)
            } else {
                onTextChanged(newText)
            }
        }
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean = true
}
