/*
 * Link movement method for a TextView that finds the clickable span under each touch and paints a
 * background highlight on it while pressed. A press becomes a click, or a long press after the
 * system long-press timeout. onTouchEvent drives it: DOWN records the pressed span and posts a
 * LongPressRunnable, MOVE keeps the highlight on the span under the finger, and UP fires the click
 * if the finger is still on the pressed span. State is kept across calls, and longPressTriggered
 * stops the UP after a long press from also clicking.
 */
package app.rewardedads

import android.graphics.RectF
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.TextView

import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

import app.list.createLinkAction

// Link movement method that highlights the touched link and reports clicks and long presses
class HighlightLinkMovementMethod : LinkMovementMethod() {
    /**
     * Guards highlightSpan and removeHighlight so repeated MOVE events neither stack background
     * spans nor remove one twice.
     */
    private var highlighted = false
    /**
     * When set, this replaces the span's own onClick on a tap.
     */
    var clickListener: LinkClickListener? = null
    /**
     * Must be set before the DOWN for a long press to be scheduled at all. When set, it replaces
     * the span's onClick after a long press.
     */
    var longPressListener: LongPressListener? = null
    companion object {
        const val DEFAULT_STATE = 0
    }
    /**
     * Hash of the last TextView seen, so autoLinkMask is cleared once per new widget rather than
     * on every event.
     */
    private var lastWidgetHash = 0
    /**
     * Reused for each event instead of allocating a rectangle per touch.
     */
    private val touchBounds: RectF = RectF()
    private var longPressTask: LongPressRunnable? = null
    /**
     * Set by LongPressRunnable when the long press fires, it makes the MOVE and UP handlers skip
     * the highlight and the click. It is reset on UP and CANCEL.
     */
    var longPressTriggered = false
    /**
     * Span under the finger at DOWN, or null if the press started off a link, kept for the rest of
     * the gesture.
     */
    private var pressedSpan: ClickableSpan? = null

    fun highlightSpan(textView: TextView, span: ClickableSpan?, spannable: Spannable) {
        if (highlighted) {
            return
        }
        highlighted = true

        val spanStart = spannable.getSpanStart(span)
        val spanEnd = spannable.getSpanEnd(span)
        val backgroundSpan = BackgroundColorSpan(textView.highlightColor)
        spannable.setSpan(backgroundSpan, spanStart, spanEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        // The background span is stored as a tag so removeHighlight can later remove this exact
        // instance.
        textView.setTag(R.id.bettermovementmethod_highlight_background_span, backgroundSpan)
        Selection.setSelection(spannable, spanStart, spanEnd)
    }

    fun removeHighlight(textView: TextView) {
        if (!highlighted) {
            return
        }
        highlighted = false

        val spannable = textView.text as Spannable
        val backgroundSpan =
            textView.getTag(R.id.bettermovementmethod_highlight_background_span) as BackgroundColorSpan
        spannable.removeSpan(backgroundSpan)
        Selection.removeSelection(spannable)
    }

    override fun onTouchEvent(textView: TextView, spannable: Spannable, event: MotionEvent): Boolean {
        // Clearing autoLinkMask stops TextView from running its own link detection on later
        // setText calls, so only spans already in the text are handled.
        if (lastWidgetHash != textView.hashCode()) {
            lastWidgetHash = textView.hashCode()
            textView.autoLinkMask = 0
        }

        var x = event.x.toInt()
        var y = event.y.toInt()

        // Converts the touch from view coordinates to layout coordinates. For example, x 50 with
        // 10 px of left padding and a scrollX of 0 becomes 40.
        x -= textView.totalPaddingLeft
        y -= textView.totalPaddingTop
        x += textView.scrollX
        y += textView.scrollY

        val layout = textView.layout

        val line = layout.getLineForVertical(y)
        // getOffsetForHorizontal returns the nearest offset even past the end of the line, so the
        // bounds check below is what keeps a touch in blank space from hitting the last span.
        val off = layout.getOffsetForHorizontal(line, x.toFloat())

        touchBounds.left =  layout.getLineLeft(line)
        touchBounds.top = layout.getLineTop(line).toFloat()
        // The right edge is left plus the width of the line's text, so empty space beside a short
        // line falls outside.
        touchBounds.right = layout.getLineWidth(line) + touchBounds.left
        touchBounds.bottom = layout.getLineBottom(line).toFloat()

        var touchedSpan: ClickableSpan? = null
        if (touchBounds.contains(x.toFloat(), y.toFloat())) {
            // A zero-length range at off returns the spans covering that position, and the first
            // non-null one wins.
            val touchedSpans = spannable.getSpans(off, off, ClickableSpan::class.java)
            val spanIterator: Iterator<*> = touchedSpans.iterator()
            while (spanIterator.hasNext()) {
                val span = spanIterator.next() as ClickableSpan?
                if (span != null) {
                    touchedSpan = span
                    break
                }
            }
        }

        // pressedSpan changes only on DOWN, so later events are compared against where the gesture
        // started.
        if (event.action == MotionEvent.ACTION_DOWN) {
            pressedSpan = touchedSpan
        }

        // Computed after the DOWN update, so it reflects the current gesture. It is also the
        // return value, so events are consumed only for gestures that began on a link.
        val pressedOnLink =  (pressedSpan != null)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (touchedSpan != null) {
                    highlightSpan(textView, touchedSpan, spannable)
                }
                // The delayed task carries this method, the view and the span, and it runs only if
                // MOVE, UP or CANCEL has not removed it within the long-press timeout.
                if (pressedOnLink && longPressListener != null) {
                    val context = LongPressContext(this, textView, touchedSpan)
                    longPressTask = LongPressRunnable().apply {
                        this.target = context
                    }
                    textView.postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout().toLong())
                }
            }
            // Resets all gesture state and cancels a pending long press, and returning false
            // leaves the event unconsumed.
            MotionEvent.ACTION_CANCEL -> {
                longPressTriggered = false
                pressedSpan = null
                removeHighlight(textView)
                longPressTask?.let {
                    textView.removeCallbacks(it)
                    longPressTask = null
                }
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                // Leaving the pressed span cancels the long press, and coming back to it does not
                // schedule a new one.
                if (touchedSpan != pressedSpan) {
                    longPressTask?.let {
                        textView.removeCallbacks(it)
                        longPressTask = null
                    }
                }
                if (!longPressTriggered) {
                    if (touchedSpan != null) {
                        highlightSpan(textView, touchedSpan, spannable)
                    } else {
                        removeHighlight(textView)
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                if (!longPressTriggered) {
                    // A tap counts only if the gesture began on a link and ends on that same span,
                    // so a DOWN on one link and an UP on another does nothing.
                    if (pressedOnLink && touchedSpan == pressedSpan) {
                        val clickHolder = createLinkAction(textView, touchedSpan!!)
                        val clickListener = clickListener
                        if (clickListener != null) {
                            clickListener.onClick()
                        } else {
                            clickHolder.span!!.onClick(textView)
                        }
                    }
                }
                // Cleared on every UP, whether or not a click fired, so no state carries into the
                // next gesture.
                longPressTriggered = false
                pressedSpan = null
                removeHighlight(textView)
                if (longPressTask!== null) {
                    textView.removeCallbacks(longPressTask)
                    longPressTask = null
                }
            }
            else -> {
                // Other actions are passed on unconsumed.
                return false
            }
        }

        return pressedOnLink
    }

}
