/*
 * Item-list scroll listener that forwards scroll deltas to the Glide preloader and, on each scroll
 * state change, hides the soft keyboard from the activity's search view.
 */
package app.backup.host

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.core.AppLog
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader

internal class KeyboardHidingScrollListener(
    private val activity: BaseItemListActivity,
    private val preloader: RecyclerViewPreloader<*>
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        preloader.onScrolled(recyclerView, dx, dy)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // When the activity is not resumed the keyboard is left alone, but preloading still runs
        // through onScrolled.
        if (activity.lifecycle.currentState != Lifecycle.State.RESUMED
        ) return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        try {
            // A null searchView skips the hiding, and any exception from the input manager is
            // logged rather than thrown.
            activity.searchView?.let {
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }
        } catch (e: Exception) {
            AppLog.logError("BaseItemListActivity", e, { "hideKeyboard failed" })
        }
    }
}
