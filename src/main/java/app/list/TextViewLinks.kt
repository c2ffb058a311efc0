/*
 * Helpers for clickable text: one turns on link handling for a TextView, and the other pairs a
 * tapped span with the URL it stands for.
 */
package app.list

import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.widget.TextView
import app.rewardedads.ClickSpanHolder
import app.rewardedads.HighlightLinkMovementMethod

/**
 * Makes the links of this TextView clickable through a new HighlightLinkMovementMethod, which is
 * returned so the caller can set its click and long-press listeners.
 */
fun TextView.enableLinks(): HighlightLinkMovementMethod {
    val movementMethod = HighlightLinkMovementMethod()
    setMovementMethod(movementMethod)
    // Linkify.ALL finds web URLs, email addresses, phone numbers and map addresses in the current
    // text.
    Linkify.addLinks(this, Linkify.ALL)
    return movementMethod
}

fun createLinkAction(textView: TextView, clickableSpan: ClickableSpan): ClickSpanHolder {
    // The text must be Spanned, or the cast throws ClassCastException. For spans other
    // than URLSpan, the covered text is used as the URL.
    val text = textView.text as Spanned
    val url: String = if (clickableSpan is URLSpan) {
        clickableSpan.url
    } else {
        // For a span over "cell cycle" the URL is "cell cycle". A span no longer in the text gives
        // -1 here, and subSequence throws.
        val start = text.getSpanStart(clickableSpan)
        val end = text.getSpanEnd(clickableSpan)
        text.subSequence(start, end).toString()
    }
    return ClickSpanHolder(clickableSpan, url)
}
