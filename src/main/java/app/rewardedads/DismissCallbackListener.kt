/*
 * Adapts a plain lambda to a dialog dismiss listener, calling it on every dismiss, whatever closed
 * the dialog.
 */
package app.rewardedads

import android.content.DialogInterface

class DismissCallbackListener(
 private val onDialogDismiss: () -> Unit
): DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        this.onDialogDismiss()
    }
}
