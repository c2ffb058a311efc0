package app.events

/** Posted by the billing code when a purchase completed; the premium screen restarts the app. */
class PurchaseCompletedEvent
