/*
 * Button listener whose mode picks the action. Every mode except 1 calls dismiss itself, while
 * mode 1 takes no action in this listener.
 */
package app.rewardedads

import android.content.DialogInterface

class DismissClickListener(private val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                dialog.dismiss()
            }

            1 -> {
            }

            2 -> {
                dialog.dismiss()
            }

            3 -> {
                dialog.dismiss()
            }

            4 -> {
                dialog.dismiss()
            }

            else -> {
                dialog.dismiss()
            }
        }
    }
}
