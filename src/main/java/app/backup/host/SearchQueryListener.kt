/*
 * Reacts to search box edits only when the text differs from the activity's current query, with a
 * null query counting as empty. Cleared text restarts loader 0 directly, non-empty text goes to
 * the callback, and a submit is consumed without any action.
 */
package app.backup.host

import androidx.appcompat.widget.SearchView

internal class SearchQueryListener(
    private val activity: BaseItemListActivity,
    private val onTextChanged: (String) -> Unit,
) : SearchView.OnQueryTextListener {

    override fun onQueryTextChange(newText: String): Boolean {
        if ((activity.searchQuery ?: "") != newText) {
            if (newText.isEmpty()) {
                val emptyArgs = activity.viewModel.createSearchArgs(newText)
                activity.supportLoaderManager.restartLoader(0, emptyArgs, activity)
            } else {
                onTextChanged(newText)
            }
        }
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean = true
}
