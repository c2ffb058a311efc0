/*
 * Lets the user back up or restore one kind of data through the system document picker. The import
 * button opens a plain-text document, and the export button creates one with a timestamped name.
 * Each result goes to its launcher's ImportExportResultCallback, which is given 0 for import or 1
 * for export. onStateChanged then updates the views bound in onCreateView, so those views must
 * exist before any state arrives.
 */
package app.backup.dialog

import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import app.backup.ExportTypeData
import app.backup.host.HostWrapper
import app.events.setOnSafeClickListener
import com.sylerel.medical.app.data.models.StaticData
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job

class ExportImportDialog : DialogFragment() {

    /**
     * Cancelled in onDestroyView, so the work it holds stops once the dialog's views are gone.
     */
    var job: Job? = null
    val typeExportKey = "type_export"

    /**
     * Must be set before export is clicked or state is saved, because both read it; after
     * recreation it is rebuilt from the saved bundle.
     */
    lateinit var typeExport: ExportTypeData

    lateinit var importButton: Button
    lateinit var exportButton: Button
    lateinit var progressLayout: ViewGroup
    lateinit var progressBar: ProgressBar
    lateinit var progressStatusTextView: TextView

    var host: HostWrapper? = null

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created.
     */
    val importLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
            ImportExportResultCallback(this, 0)
        )

    val exportLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
            ImportExportResultCallback(this, 1)
        )

    /**
     * Swaps both buttons for the progress layout and restarts the bar at 0.
     */
    fun showProgress() {
        importButton.visibility = View.GONE
        exportButton.visibility = View.GONE
        progressLayout.visibility = View.VISIBLE
        progressBar.progress = 0
    }

    /**
     * Hides only the bar; the status text stays visible, prefixed with the R.string.error text and
     * a space.
     */
    fun showError(message: String) {
        progressBar.visibility = View.GONE
        progressStatusTextView.text = getString(R.string.error) + " " + message
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Falls back to "history" when the bundle lacks the key.
        if (savedInstanceState != null) {
            typeExport = ExportTypeData.toListType(savedInstanceState.getString(typeExportKey, "history"))
        }
        // Theme 0 gives an empty suffix and any other value gives "_Dark".
        val themedInflater = inflater.cloneInContext(
            ContextThemeWrapper(
                activity, StaticData.getThemeResId(
                    StaticData.themeColor,
                    if (StaticData.theme == 0) "" else "_Dark", false
                )
            )
        )
        val view = themedInflater.inflate(R.layout.fragment_export_import_dialog, container, false)
        importButton = view.findViewById(R.id.importButton)
        exportButton = view.findViewById(R.id.exportButton)
        progressLayout = view.findViewById(R.id.progress_layout)
        progressBar = view.findViewById(R.id.progressBar)
        progressStatusTextView = view.findViewById(R.id.progressStatusTextView)

        importButton.setOnSafeClickListener {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "text/plain"
            importLauncher.launch(intent)
        }

        exportButton.setOnSafeClickListener {
            val currentDate: String =
                SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            // Example: "history" becomes "history_backup_appbackup_<yyyyMMdd_HHmmss>.txt". Any
            // name containing "erased" is shortened to "erased" first, and names that already
            // contain "backup" are kept as they are.
            var fileName = typeExport.value
            if (!fileName.contains("backup")) {
                if (fileName.contains("erased")) fileName = "erased"
                fileName += "_backup_appbackup"
            }
            // The yyyyMMdd_HHmmss stamp in the default locale gives exports made in different
            // seconds distinct suggested names.
            fileName = "${fileName}_$currentDate.txt"
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_TITLE, fileName)
            exportLauncher.launch(intent)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        job?.cancel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the string form that onCreateView turns back into a type through
        // ExportTypeData.toListType.
        outState.putString(typeExportKey, typeExport.value)
        super.onSaveInstanceState(outState)
    }

    companion object {
        @JvmStatic
        fun onStateChanged(fragment: ExportImportDialog, state: ExportImportState) {
            // With progress 3 and total 10 the text reads "Processing 3/10"; the bar takes
            // progress directly, against its own maximum.
            when (state) {
                is ProgressState -> {
                    fragment.progressBar.progress = state.progress
                    fragment.progressStatusTextView.text = "Processing ${state.progress}/${state.total}"
                }

                is CompleteState -> {
                    fragment.progressBar.visibility = View.GONE
                    fragment.progressStatusTextView.text = fragment.getString(R.string.the_process_has_been_completed_successfully)
                    // With no host set, only the dialog's views change; otherwise loader 0
                    // restarts with the host activity as its callbacks.
                    val host = fragment.host
                    if (host != null) {
                        // reload the host's data after a finished import/export
                        val hostActivity = host.activity
                        hostActivity.supportLoaderManager.restartLoader(0, Bundle(), hostActivity)
                    }
                }

                is ErrorResult -> {
                    fragment.showError(state.errorMessage)
                }
            }
        }

        const val INITIAL_STATE: Int = 0
    }
}
