/*
 * Resets the fulltext filter for a list activity, depending on kind. Kind 2 unchecks the
 * activity's fulltext control, and any kind above 2 sets the view model's state to
 * FulltextNoChange.
 */
package app.backup.host

import kotlinx.coroutines.flow.update

internal class FilterResetLambda(
    private val kind: Int,
    private val activity: BaseItemListActivity,
) : Function0<Unit> {

    override fun invoke() {
        when (kind) {
            // Kinds 0 and 1 have nothing to reset.
            0 -> {}
            1 -> {}
            2 -> activity.filterFulltext.isChecked = false
            else -> activity.viewModel.uiState.update { state ->
                state.copy(filterFulltext = FulltextNoChange)
            }
        }
    }
}
