/*
 * One listener per chip state, chosen by kind. Every kind other than 2 and 6, including ones the
 * chip never uses, refreshes the search state through the view model.
 */
package app.backup.host

import android.view.View

/**
 * Taps on the full-text filter chip, by the state the chip shows:
 * 0 (checked) and 1 (unchecked) and 4 (just unlocked) toggle the full-text filter;
 * 2 (locked, no searches left) offers the rewarded unlock again;
 * 6 (index ready, not started) starts the full-text search setup.
 */
class FulltextChipListener(
    private val activity: BaseItemListActivity,
    private val kind: Int
) : (View) -> Unit, View.OnClickListener {

    override fun invoke(view: View) {
        when (kind) {
            2 -> activity.showFulltextRewardedDialog()
            6 -> activity.viewModel.initializeData()
            else -> activity.viewModel.refreshSearchState()
        }
    }

    /**
     * Click events go through the same dispatch as invoke.
     */
    override fun onClick(view: View) = invoke(view)
}
