/*
 * Supplies fixed log texts for database, full-text-search, export and retry steps as functions, so
 * a string is built only when invoked. Each companion constant is one shared instance bound to a
 * kind number, and invoke maps that number to its text through the when branch. Kinds 0 to 28 have
 * their own branch; kind 29 and every other value fall to the else text.
 */
package app.backup

/**
 * kind is the only state and is fixed at construction, so repeated invoke calls on one instance
 * return equal strings.
 */
internal class FtsMessages(private val kind: Int) : () -> String {
    override fun invoke(): String {
        // The link between text and constant is only the number: a constant below must use the
        // same kind as its text here, so adding a message means adding a branch and a constant
        // with matching numbers.
        return when (kind) {
            0 -> "exportData"
            1 -> "exportData getCursor"
            2 -> "exportData finish"
            3 -> "exportData error"
            4 -> "handleException"
            5 -> "retryQuery"
            6 -> "Retry failed in retryQuery()"
            7 -> "Failed close database!"
            8 -> "Failed close fts database!"
            9 -> "end copyFTSFromZipFile(ProcessNotify) close all"
            10 -> "end copyFTSFromZipFile(ProcessNotify)"
            11 -> "copyFTSFromZipFile(ProcessNotify) start"
            12 -> "copyFTSFromZipFile(ProcessNotify) resources not find in modules for fulltext"
            13 -> "failed copy copyFTSFromZipFile(ProcessNotify)"
            14 -> "failed copy copyFTSFromZipFile(ProcessNotify) delete file "
            15 -> "failed copy copyFromZipFile"
            16 -> "failed copy copyFromZipFile delete file "
            17 -> "deleteOldDatabase is not delete"
            18 -> "error delete oldDb"
            19 -> "getAllFavoritesByName"
            20 -> "isVersPrev1DatabaseExists"
            21 -> "isDatabaseExists"
            22 -> "create fts"
            23 -> "end initFTS"
            24 -> "end installOrUpgradeFts"
            25 -> "installOrUpgradeFts"
            26 -> "installOrUpgradeFts resources not find in modules for fulltext"
            27 -> "failed copy installOrUpgradeFts"
            28 -> "failed copy installOrUpgradeFts delete file "
            else -> "end installOrUpgradeFts close all"
        }
    }

    /**
     * Constants are created once when the companion initialises and fit wherever a () -> String is
     * expected, the same shape as the message lambda given to AppLog.logInfo in SpellcheckQuery.
     */
    companion object {
        val EXPORT_DATA = FtsMessages(0)
        val EXPORT_DATA_CURSOR = FtsMessages(1)
        val EXPORT_DATA_FINISH = FtsMessages(2)
        val EXPORT_DATA_ERROR = FtsMessages(3)
        val HANDLE_EXCEPTION = FtsMessages(4)
        val RETRY_QUERY = FtsMessages(5)
        val RETRY_FAILED = FtsMessages(6)
        val FAILED_CLOSE_DB = FtsMessages(7)
        val FAILED_CLOSE_FTS_DB = FtsMessages(8)
        val END_COPY_FTS_CLOSE = FtsMessages(9)
        val END_COPY_FTS = FtsMessages(10)
        val COPY_FTS_START = FtsMessages(11)
        val COPY_FTS_NO_RESOURCES = FtsMessages(12)
        val COPY_FTS_FAILED = FtsMessages(13)
        val COPY_FTS_DELETE_FAILED = FtsMessages(14)
        val COPY_ZIP_FAILED = FtsMessages(15)
        val COPY_ZIP_DELETE_FAILED = FtsMessages(16)
        val OLD_DB_NOT_DELETED = FtsMessages(17)
        val OLD_DB_DELETE_ERROR = FtsMessages(18)
        val GET_ALL_FAVORITES = FtsMessages(19)
        val VERS_PREV1_EXISTS = FtsMessages(20)
        val DATABASE_EXISTS = FtsMessages(21)
        val CREATE_FTS = FtsMessages(22)
        val END_INIT_FTS = FtsMessages(23)
        val END_INSTALL_FTS = FtsMessages(24)
        val INSTALL_FTS = FtsMessages(25)
        val INSTALL_FTS_NO_RESOURCES = FtsMessages(26)
        val INSTALL_FTS_FAILED = FtsMessages(27)
        val INSTALL_FTS_DELETE_FAILED = FtsMessages(28)
        /**
         * No branch matches 29, so this text comes from the else branch.
         */
        val END_INSTALL_FTS_CLOSE = FtsMessages(29)
    }
}
