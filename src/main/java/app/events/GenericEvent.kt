package app.events

/** An event that carries only an id. */
class GenericEvent(val id: Int)
