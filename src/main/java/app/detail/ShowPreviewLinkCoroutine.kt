/*
 * Shows the link preview sheet for a PreviewLinkEvent after two preparatory steps, switching
 * dispatchers between them. start must be called from a coroutine, and the sheet reads the
 * activity's title at the moment it is shown.
 */
package app.detail

import app.core.AppLog
import app.events.PreviewLinkEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Executes the initialization chain:
 *  1. EmptyCoroutineTask on Main
 *  2. DelayTask on Default
 *  3. Show LinkInfoBottomSheet on Main
 */
class ShowPreviewLinkCoroutine(
    private val request: PreviewLinkEvent,
    private val activity: BaseDetailActivity
) {
    /**
     * Runs three steps strictly in order. Each withContext suspends until its block finishes, so
     * the sheet is shown only after DelayTask has returned.
     */
    suspend fun start() {
        AppLog.logInfo("BaseDetailActivity_V2", DetailStrings.previewLinkInitMessage)

        // EmptyCoroutineTask on Main
        withContext(Dispatchers.Main.immediate) {
            EmptyCoroutineTask(activity).invoke()
        }

        // DelayTask on Default
        withContext(Dispatchers.Default) {
            DelayTask().invoke()
        }

        // Show link info bottom sheet
        withContext(Dispatchers.Main) {
            val bottomSheet = LinkInfoBottomSheet()
            bottomSheet.url = request.url
            // A null document title becomes an empty source name, never null.
            bottomSheet.sourceName = activity.documentTitle ?: ""
            // Both fields are assigned before show; the tag identifies this sheet in the
            // activity's fragment manager.
            bottomSheet.show(activity.supportFragmentManager, "PreviewLinkModalBottomSheet")
        }
    }
}
