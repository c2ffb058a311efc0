/*
 * Dialog button handler that resets StaticData using the activity's base context, dismisses the
 * dialog and then runs onConfirm; it ignores which button was pressed.
 */
package app.backup.host

import android.content.DialogInterface
import com.sylerel.medical.app.data.models.StaticData

class ResetDataClickListener(
    private val activity: BaseItemListActivity,
    private val onConfirm: () -> Unit
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val context = activity.baseContext
        StaticData.resetData(context)
        dialog.dismiss()
        onConfirm()
    }
}
