package app.backup.host

import android.os.Bundle

/**
 * Extension on the saved [Bundle] to produce a [SearchParams] object.
 */
internal fun Bundle.fromBundle(currentMenuItem: Long): SearchParams {
  // Missing keys fall back to null or false, so an empty bundle yields the default state.
  val searchFilter = getString("filter", null)
  val searchByName = getBoolean("search_by_name", false)
  val searchByFulltext = getBoolean("search_by_fulltext", false)

  return SearchParams(
    searchFilter = searchFilter,
    searchByName = searchByName,
    searchByFulltext = searchByFulltext,
    currentMenuItem = currentMenuItem,
  )
}
