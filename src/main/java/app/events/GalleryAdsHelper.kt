package app.events

/**
 * The gallery's request to show ads: message is the banner's targeting keywords
 * ("<lower-cased title>,<id>", or empty).
 */
class GalleryAdsHelper(val message: String = "")
