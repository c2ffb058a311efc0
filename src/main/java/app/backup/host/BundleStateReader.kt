package app.backup.host

import android.os.Bundle

/**
 * Extension on the saved [Bundle] to produce a [PrevStateCursor] object.
 */
internal fun Bundle.fromBundle(currentMenuItem: Long): PrevStateCursor {
  // Missing keys fall back to null or false, so an empty bundle yields the default state.
  val searchFilter = getString("filter", null)
  val searchByName = getBoolean("search_by_name", false)
  val searchByFulltext = getBoolean("search_by_fulltext", false)

  return PrevStateCursor(
    searchFilter = searchFilter,
    searchByName = searchByName,
    searchByFulltext = searchByFulltext,
    currentMenuItem = currentMenuItem,
  )
}
