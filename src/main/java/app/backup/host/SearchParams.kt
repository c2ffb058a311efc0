package app.backup.host

/**
 * The search arguments of the last load the filter chips restarted; a new set that differs
 * from them restarts the loader.
 */
data class SearchParams(
  val searchFilter: String? = null,
  val searchByName: Boolean = false,
  val searchByFulltext: Boolean = false,
  val currentMenuItem: Long = 0,
)
