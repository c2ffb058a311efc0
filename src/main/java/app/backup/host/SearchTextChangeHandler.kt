/*
 * Restarts the activity's loader 0 with search args for the given text, but only when the text
 * differs from the current query. A null query counts as empty.
 */
package app.backup.host

internal class SearchTextChangeHandler(
    private val activity: BaseItemListActivity,
) : Function1<String, Unit> {

    override fun invoke(text: String) {
        val args = activity.viewModel.createSearchArgs(text)
        if ((activity.searchQuery ?: "") != text) {
            activity.supportLoaderManager.restartLoader(0, args, activity)
        }
    }
}
