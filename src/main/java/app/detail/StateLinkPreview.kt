/*
 * Mutable holder for a link preview's source article, URL and info.
 */
package app.detail

data class StateLinkPreview(
    var nameArticleFrom: String,
    var url: String,
    var linkInfo: LinkInfo?
)
