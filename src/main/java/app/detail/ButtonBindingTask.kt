/*
 * Binds the sheet's open and favorite buttons to the shared click handler behind repeat-tap
 * guards, then updates the preview views on the main thread.
 */
package app.detail

import app.events.AppUtils
import app.ui.util.SafeClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ButtonBindingTask(private val sheet: LinkInfoBottomSheet, val state: StateLinkPreview?) {

    suspend operator fun invoke() {
        AppUtils.setOnSafeClickListener(sheet.buttonOpen) { LinkInfoBottomSheet.handleButtonClick(sheet, it) }
        // Guard against repeated taps on the favorite button.
        sheet.buttonAddFavorite.setOnClickListener(
            SafeClickListener(5000) { LinkInfoBottomSheet.handleButtonClick(sheet, it) }
        )
        // Runs at once if already on the main thread, otherwise dispatches there.
        withContext(Dispatchers.Main.immediate) { PreviewUiUpdateTask(sheet, state).invoke() }
    }

}
