/*
 * Shows the message as a long toast on the activity; both branches of the index switch do the same
 * thing.
 */
package app.backup.host

import android.widget.Toast
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity

class ItemsToastAction(private val activity: ItemsListActivity, private val index: Int) : Function1<String, Unit> {
    override fun invoke(message: String) {
        when (index) {
            0 -> Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
            else -> Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        }
    }
}
