/*
 * Immutable record of a link's id, URLs, type, abstract and main image.
 */
package app.detail

data class LinkInfo(
    val id: Int,
    val linkUrl: String,
    val type: LinkType,
    val `abstract`: String,
    val mainImage: String,
    val externalUrl: String
)
