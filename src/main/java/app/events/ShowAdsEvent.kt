package app.events

/** Asks a screen to show its ads; message names the caller for the log and the ad keywords. */
class ShowAdsEvent(val message: String = "")
