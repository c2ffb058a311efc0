package app.backup.host

internal class SearchTextChangeHandler(
    private val fragment: BaseItemListActivity,
) : Function1<String, Unit> {

    override fun invoke(text: String) {
        val args = fragment.viewModel.createSearchArgs(text)
        // Loader 0 restarts only for text that differs from searchQuery, with null counting as
        // empty.
        if ((fragment.searchQuery ?: "") != text) {
            fragment.supportLoaderManager.restartLoader(0, args, fragment)
        }
    }
}
