package app.events

/** Asks the main list to open the article with this id. */
class LaunchDetailByIdEvent(val itemId: Int)
