package app.backup.host

/**
 * Data class holding the state variables that were present before the activity
 * was recreated.
 */
data class PrevStateCursor(
  val searchFilter: String? = null,
  val searchByName: Boolean = false,
  val searchByFulltext: Boolean = false,
  val currentMenuItem: Long = 0,
)
