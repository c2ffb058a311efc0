/*
 * Wraps a clickable span, possibly null, so callers can read it back as span.
 */
package app.rewardedads

import android.text.style.ClickableSpan

class ClickSpanHolder(span: ClickableSpan?, text: String) {
	val span: ClickableSpan? = span
}
