package app.events

/** Posted when a rewarded-ad step has no action of its own. */
class AdsLogMessage
