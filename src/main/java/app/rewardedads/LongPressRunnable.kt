/*
 * Runs when a long press on a link times out. It marks the press as triggered so the next UP does
 * not click, gives haptic feedback and clears the highlight. It then calls the long-press
 * listener, or the span's own onClick if there is no listener.
 */
package app.rewardedads

import android.view.HapticFeedbackConstants

import app.list.createLinkAction

class LongPressRunnable : Runnable {
	var target: LongPressContext? = null
	
	override fun run() {
		// target must be set before the task is posted, which HighlightLinkMovementMethod does in
		// apply.
		val context = target!!
		val highlighter = context.highlighter
		highlighter.longPressTriggered = true
		
		val textView = context.textView
		textView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
		highlighter.removeHighlight(textView)
		
		val clickHolder = createLinkAction(textView, context.span!!)
		val longPressListener = highlighter.longPressListener
		if (longPressListener != null) {
			longPressListener.onLongClick()
		} else {
			clickHolder.span!!.onClick(textView)
		}
	}
}
