/*
 * Lists the three ways a link can open. Each code equals its ordinal (INTERNAL 0, EXTERNAL 1,
 * WEBVIEW 2), so reordering the constants would make the two readings disagree.
 */
package app.detail

/**
 * Where a link opens. The declaration order is read through ordinal: 0 opens the article in the
 * app, 1 outside the app, 2 in a web view (BaseDetailActivity.launchFromLink). [code] is the value
 * stored in the links table and sent to analytics.
 */
enum class LinkType(val code: Int) {
    INTERNAL(0),
    EXTERNAL(1),
    WEBVIEW(2);
}

/** The link events (EventClickUrl, EventLaunchFromLink) carry the same type under this name. */
typealias EventType = LinkType
