package app.rewardedads

import android.text.style.ClickableSpan
import android.widget.TextView

/**
 * What a pending long press needs: the movement method, the touched view and the span pressed.
 */
class LongPressContext(
    val highlighter: HighlightLinkMovementMethod,
    val textView: TextView,
    val span: ClickableSpan?,
)
