package app.events

/** Asks the main list to refresh its toolbar title; titleText, when set, is shown as it is. */
class ChangeToolboxTitleEvent(val titleText: String? = null)
