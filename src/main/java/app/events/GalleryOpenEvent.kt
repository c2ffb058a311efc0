package app.events

/** Asks the article screen to open the gallery of this item. */
class GalleryOpenEvent(val itemId: Int)
