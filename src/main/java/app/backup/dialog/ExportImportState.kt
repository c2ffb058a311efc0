package app.backup.dialog

/** States an export or import reports to the dialog. */
abstract class ExportImportState

/** [progress] rows of [total] are done. */
data class ProgressState(val progress: Int, val total: Int) : ExportImportState()

/** The file was written or read. */
object CompleteState : ExportImportState()
