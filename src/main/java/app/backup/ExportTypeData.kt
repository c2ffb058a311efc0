/*
 * Maps list names read from saved state or export files back to their list type. Each entry uses
 * the same string for value, header and analytics name, so matching on value also accepts a header
 * line.
 */
package app.backup

/**
 * The lists that can be exported. [value] names the list in saved state and file names, [header]
 * is the first line of an export file, which the import reads back to check the list type.
 */
enum class ExportTypeData(val value: String, val header: String, val analyticsName: String) {
    HISTORY("history", "history", "history"),
    FAVORITES("favorites", "favorites", "favorites"),
    WATCH_LATER("watch_later", "watch_later", "watch_later");

    /**
     * Input is trimmed first, so a header read with trailing whitespace, such as "history ", still
     * matches.
     */
    companion object {
        /** Reads a value or header back; anything else (an empty or foreign file) throws. */
        @JvmStatic
        fun toListType(type: String?): ExportTypeData =
            entries.firstOrNull { it.value == type?.trim() } ?: throw Exception("unknown list type: $type")
    }
}

/** One exported line: "<langId>, source://app.example/<value>" (see ExportListsFlow). */
val linePattern = Regex("^(\\d+), source://app\\.example/(.+)$")
