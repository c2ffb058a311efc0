/*
 * Names the two preview sheet buttons: opening the link and adding it to favourites.
 */
package app.detail

/**
 * Buttons of the link preview sheet, posted on the event bus once their action has run.
 */
enum class EventClickLinkInfo {
    BUTTON_OPEN,
    BUTTON_ADD_FAVORITE
}
