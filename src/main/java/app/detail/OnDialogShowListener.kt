/*
 * Runs when the dialog is shown: it finds the bottom sheet's frame and opens it half-expanded. If
 * the frame is missing, the dialog is left unchanged.
 */
package app.detail

import android.content.DialogInterface
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class OnDialogShowListener : DialogInterface.OnShowListener {
	override fun onShow(dialog: DialogInterface) {
		// The cast throws if this listener is attached to anything other than a BottomSheetDialog.
		val d = dialog as BottomSheetDialog
		val bottomSheet = d.findViewById<FrameLayout>(com.soft24hours.encyclopedia.molecular.biology.free.offline.R.id.design_bottom_sheet)
		if (bottomSheet != null) {
			val behavior: BottomSheetBehavior<FrameLayout> = BottomSheetBehavior.from(bottomSheet)
			behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
			// -1 equals BottomSheetBehavior.PEEK_HEIGHT_AUTO, so the behavior computes the peek
			// height itself.
			behavior.peekHeight = -1
		}
	}
}
