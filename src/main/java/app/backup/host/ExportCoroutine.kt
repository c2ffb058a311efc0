/*
 * Opens the export/import dialog, choosing what to export from the selected menu item.
 */
package app.backup.host

import app.backup.ExportTypeData
import app.backup.dialog.ExportImportDialog

internal fun ExportCoroutine(owner: BaseItemListActivity) {
  val dialog = ExportImportDialog()
  // Any id other than 1 or 100 exports history.
  dialog.typeExport = when (owner.selectedMenuItemId) {
    1L -> ExportTypeData.FAVORITES
    100L -> ExportTypeData.WATCH_LATER
    else -> ExportTypeData.HISTORY
  }
  dialog.host = HostWrapper(owner)
  dialog.show(owner.supportFragmentManager, "ExportImportDialogFragment")
}
