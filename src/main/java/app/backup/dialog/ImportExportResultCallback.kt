/*
 * Handles the result of the system file picker for the export/import dialog, with mode 0 meaning
 * import and any other mode meaning export. On RESULT_OK it shows progress, then takes the picked
 * document Uri and replaces the dialog's running job with a new coroutine that runs ImportFileTask
 * or SaveFileTask. If there is no Uri, it shows an error string instead. A cancelled pick does
 * nothing.
 */
package app.backup.dialog

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import kotlinx.coroutines.launch

// mode 0 loads the lists from the picked file, any other mode saves them to it
@Suppress("unused", "UNUSED_VARIABLE")
class ImportExportResultCallback(
    private val fragment: ExportImportDialog,
    private val mode: Int
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (mode) {
            0 -> when (result.resultCode) {
                Activity.RESULT_OK -> {
                    fragment.showProgress()
                    result.data?.data?.let { uri ->
                        fragment.job?.cancel()
                        // The old job is cancelled first, so only the newest transfer writes to
                        // the dialog. lifecycleScope cancels the new one when the fragment is
                        // destroyed.
                        fragment.job = fragment.lifecycleScope.launch {
                            ImportFileTask(fragment, uri).run()
                        }
                    } ?: fragment.showError(fragment.getString(R.string.file_not_selected_for_load))
                }

                else -> {}
            }

            else -> when (result.resultCode) {
                Activity.RESULT_OK -> {
                    fragment.showProgress()
                    result.data?.data?.let { uri ->
                        fragment.job?.cancel()
                        fragment.job = fragment.lifecycleScope.launch {
                            SaveFileTask(fragment, uri).run()
                        }
                    } ?: fragment.showError(fragment.getString(R.string.file_not_selected_for_save))
                }

                else -> {}
            }
        }
    }
}
