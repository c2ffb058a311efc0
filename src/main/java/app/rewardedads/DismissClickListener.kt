package app.rewardedads

import android.content.DialogInterface

import app.backup.host.BaseItemListActivity

/**
 * awardDialogCoroutine passes mode 2.
 */
class DismissClickListener(private val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Mode 1 leaves the dialog open. Every other mode, including unknown ones, dismisses it.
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
                val defaultValue = BaseItemListActivity.DEFAULT_VALUE
                dialog.dismiss()
            }

            4 -> {
                val defaultValue = BaseItemListActivity.DEFAULT_VALUE
                dialog.dismiss()
            }

            else -> {
                val defaultValue = BaseItemListActivity.DEFAULT_VALUE
                dialog.dismiss()
            }
        }
    }
}
