package app.backup.dialog

/**
 * Ошибка
 *
 * @property errorMessage сообщение об ошибке
 */
data class ErrorResult(val errorMessage: String) :
    ExportImportState() {
    /**
     * Prints "Error(...)" rather than the default "ErrorResult(...)".
     */
    override fun toString(): String = "Error(errorMessage=$errorMessage)"
}
