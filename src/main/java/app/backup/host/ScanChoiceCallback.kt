/*
 * Links a dialog button to the code that runs when it is pressed; the listener closes the dialog
 * before running the callback.
 */
package app.backup.host

import android.content.DialogInterface

/** What the scan choice dialog runs for a chosen button. */
interface ScanChoiceCallback {
    fun onChoice()
}

/** Dialog button listener: runs the callback of the chosen button (0 = online, 1 = offline). */
class ScanChoiceClickListener(
    private val callback: ScanChoiceCallback,
    private val index: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The dialog is closed first, so the callback never runs while it is still on screen.
        dialog.dismiss()
        callback.onChoice()
    }
}
