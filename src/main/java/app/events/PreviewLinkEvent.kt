package app.events

/** Asks the article screen to show the preview sheet for an in-article link. */
class PreviewLinkEvent(val url: String)
