/*
 * Value for item clicks: an optional id and an optional LinkInfo, both null by default.
 */
package app.list

import app.detail.LinkInfo

data class IdType(val id: Int? = null, val linkInfo: LinkInfo? = null)
