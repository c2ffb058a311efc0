/*
 * Reacts to focus changes on the search field by updating the view model's flag state and, on
 * gaining focus, marking a fulltext search as pending.
 */
package app.backup.host

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class SearchFocusListener(private val owner: BaseItemListActivity) : View.OnFocusChangeListener {
  override fun onFocusChange(view: View?, hasFocus: Boolean) {
    val viewModel = owner.viewModel

    viewModel.viewModelScope.launch {
      UpdateFlagStateCoroutine(viewModel, hasFocus).run()
    }

    if (hasFocus) {
      owner.viewModel.fulltextSearchPending = true
    }
  }
}
