/*
 * Click callback whose index picks the action. Indexes 0 and 1 cast the argument to View and
 * refresh the view model's search state; any other index shows it as a long toast.
 */
package app.backup.host

import android.view.View
import android.widget.Toast

class ViewClickAction(private val activity: BaseItemListActivity, private val index: Int) : Function1<Any?, Unit> {
    override fun invoke(view: Any?) {
        when (index) {
            0 -> { val v = view as View
                activity.viewModel.refreshSearchState()
            }
            1 -> { val v = view as View
                activity.viewModel.refreshSearchState()
            }
            else -> { val msg = view as String
                Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
            }
        }
    }
}
