package app.events

/** Asks the main list to show the clear-history dialog. */
class ClearHistoryEvent
