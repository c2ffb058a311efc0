package app.backup.host

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Click listener used for various UI elements to update state or trigger actions.
 *
 * @param owner Reference to the hosting `BaseItemListActivity`.
 * @param index Identifier:
 *              0 -> update Name search state
 *              1 -> load category info
 *              else -> set the Fulltext search state to [FulltextUncheckRefused]
 */
internal class ViewClickListener(
  private val owner: BaseItemListActivity,
  private val index: Int,
) : View.OnClickListener {

  override fun onClick(view: View) {
    when (index) {
      0 -> {
        owner.viewModel.updateNameSearchState()
      }

      1 -> {
        // Launched in the activity scope, so the loading is cancelled when the activity is
        // destroyed.
        owner.lifecycleScope.launch {
          CategoryInfoLoader(owner).load()
        }
      }

      else -> {
        val viewModel = owner.viewModel
        // update retries the copy if uiState changes concurrently, so no other write is lost.
        viewModel.uiState.update { currentState ->
          currentState.copy(
            filterFulltext = FulltextUncheckRefused
          )
        }
      }
    }
  }
}
