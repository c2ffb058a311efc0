/*
 * Logs an analytics event, then shows a dialog for choosing online or offline scanning. The
 * positive button passes onClickOnline with index 0 to ScanChoiceClickListener, and the negative
 * button passes onClickOffline with index 1.
 */
package app.backup.host

import android.app.Activity
import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

object ScanDialogHelper {
    fun showScanChoiceDialog(
        activity: Activity,
        onClickOnline: ScanChoiceCallback,
        onClickOffline: ScanChoiceCallback
    ) {
        TrackerUtils.showSelectScanDialog()

        val builder = AlertDialog.Builder(activity)
        builder.setMessage(R.string.select_scan_text)
            .setTitle(R.string.select_scan_title)

        builder.setPositiveButton(
            R.string.select_scan_online,
            ScanChoiceClickListener(onClickOnline, index = 0)
        )

        builder.setNegativeButton(
            R.string.select_scan_offline,
            ScanChoiceClickListener(onClickOffline, index = 1)
        )

        val dialog: Dialog = builder.create()
        dialog.show()
    }
}
