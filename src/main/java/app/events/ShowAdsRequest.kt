package app.events

/** The main list posts and receives ShowAdsEvent under this name. */
typealias ShowAdsRequest = ShowAdsEvent
