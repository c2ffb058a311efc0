/*
 * Click handler for the dialog's pick button. It logs an analytics click for the current list
 * type, then launches the system document picker through the fragment's import or export launcher.
 * Mode 0 opens an existing text file, and any other mode creates a new one.
 */
package app.backup.dialog

import android.content.Intent
import android.view.View
import app.backup.ExportTypeData
import com.sylerel.medical.app.utils.analytics.TrackerUtils

// mode 0 opens a file to import from, any other mode creates a file to export to
class PickFileClickListener(
    private val fragment: ExportImportDialog,
    private val mode: Int
) : Function1<View, Unit> {
    /**
     * Each branch ends in Unit, so the when expression matches invoke's Unit return type.
     */
    override fun invoke(view: View) = when (mode) {
        0 -> {
            val typeExport = fragment.typeExport
            typeExport.analyticsName.let { name ->
                TrackerUtils.clickImportLists(
                    typeList = name
                )
            }
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.run {
                addCategory(Intent.CATEGORY_OPENABLE)
                // Only text/plain documents are offered, and CATEGORY_OPENABLE limits them to ones
                // that can be opened as a stream.
                type = "text/plain"
            }
            fragment.importLauncher.launch(intent)
            Unit
        }

        else -> {
            val typeExport = fragment.typeExport
            typeExport.analyticsName.let { name ->
                TrackerUtils.clickExportLists(
                    typeList = name
                )
            }
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
            intent.run {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "text/plain"
                // EXTRA_TITLE only suggests a file name, and the user can change it. Because the
                // when over ExportTypeData is exhaustive, a new enum value stops compilation until
                // it gets a name here.
                putExtra(
                    Intent.EXTRA_TITLE,
                    when (typeExport) {
                        ExportTypeData.HISTORY -> "data_history.txt"
                        ExportTypeData.FAVORITES -> "data_favorites.txt"
                        ExportTypeData.WATCH_LATER -> "data_read_later.txt"
                    }
                )
            }
            fragment.exportLauncher.launch(intent)
            Unit
        }
    }
}
