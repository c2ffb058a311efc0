/*
 * Draws a vertical strip of index labels and turns touches on it into selections.
 * dispatchTouchEvent maps the touch height to a slot of indexList, and each change of slot calls
 * onIndexSelected, which passes the label to the listener and, for any label but "#", shows it in
 * a centered popup. Lifting or cancelling the touch clears the highlight and schedules
 * hidePopupRunnable, while onDraw paints every label with the selected one in selectedColor.
 */
package com.sylerel.medical.app.ui.mainscreen.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import app.util.ErrorReporter

import com.soft24hours.encyclopedia.molecular.biology.free.offline.R.styleable
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

class SideIndexView(
    context: Context,
    attrs: AttributeSet?,
) : View(context, attrs) {

    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL; onDraw reads it.
     */
    var isTouching = false
    /**
     * Created on the first selection of a label other than "#" and reused afterwards;
     * hidePopupRunnable dismisses it.
     */
    var popupWindow:PopupWindow? = null
    var popupTextView:TextView? = null

    private var onItemClickListener: ((String) -> Unit)? = null

    fun setOnItemClickListener(listener: ((String)->Unit)?) {
        this.onItemClickListener = listener
    }

    private var indexList: Array<String>? = null
    fun setIndexList(list: Array<String>) {
        // Stored as a copy, so later changes to the caller's array do not reach the view; no
        // redraw is requested here.
        this.indexList = list.clone()
    }

    /**
     * Bound to the looper of the thread that creates the view, where hidePopupRunnable is posted
     * and removed.
     */
    private val handler = Handler()
    /**
     * -1 means no slot is highlighted and makes the first ACTION_DOWN count as a change.
     */
    var selectedIndex = -1
    private val paint = Paint()

    private fun onIndexSelected(index: Int) {

        // Without a listener the method returns at once, so no popup appears either.
        val listener = onItemClickListener ?: return
        listener.invoke(indexList!![index])

        if (indexList!![index] != "#") {
            val selectedChar = indexList!![index]

            // A hide still pending from the last lift is dropped while a letter is chosen. The
            // popup and its text view are built once and then reused for every later selection.
            handler.removeCallbacks(hidePopupRunnable)
            if (popupWindow == null) {
                popupTextView = TextView(context)
                popupTextView!!.setBackgroundResource(R.drawable.sideindex_rounded_corners)
                val backgroundDrawable =
                    popupTextView!!.background as GradientDrawable
                backgroundDrawable.setColor(Color.GRAY)
                popupTextView!!.setTextColor(Color.WHITE)
                popupTextView!!.textSize = 50f
                popupTextView!!.gravity = Gravity.CENTER

                popupWindow = PopupWindow(
                    popupTextView,
                    ErrorReporter.dpToPx(context, 100),
                    ErrorReporter.dpToPx(context, 130)
                )
            }
            popupTextView!!.text = selectedChar

            // update keeps an open popup in place while its text changes; otherwise it opens
            // centered over the root view.
            if (popupWindow!!.isShowing) {
                popupWindow!!.update()
            } else {
                popupWindow!!.showAtLocation(
                    rootView, Gravity.CENTER, 0, 0
                )
            }

        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        val y = event.y
        val previousSelectedIndex = selectedIndex
        val viewHeight = height

        val indexList = indexList
        if (indexList == null || indexList.isEmpty()) {
            return true
        }

        // The slot height is an integer division, then y is divided by it and truncated. Example:
        // height 540 with 27 labels gives 20 px slots, so y = 105 gives 5.25 and index 5; y = -25
        // gives -1, which the range checks reject.
        val index = (y / (viewHeight / indexList.size)).toInt()

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                // Button down
                isTouching = true
                // Only a change of slot fires the listener, so moving within one slot does
                // nothing.
                if (previousSelectedIndex != index && index >= 0 && index < indexList.size) {
                    onIndexSelected(index)
                    selectedIndex = index
                    invalidate() // Force a redraw
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // Button moving
                if (previousSelectedIndex != index && index >= 0 && index < indexList.size) {
                    onIndexSelected(index)
                    selectedIndex = index
                    invalidate() // Force a redraw

                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Button up, or the gesture taken away
                isTouching = false
                // Clearing the selection lets the next ACTION_DOWN fire even on the same slot as
                // before.
                selectedIndex = -1
                handler.postDelayed(
                    hidePopupRunnable,
                    800
                ) // Delay for 800msec before hiding
                invalidate() // Force a redraw
            }

            else -> {}
        }

        // Every event is consumed, including those arriving before a list is set.
        return true
    }


    private val hidePopupRunnable = Runnable {
            popupWindow?.dismiss()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (isTouching) {
            canvas.drawColor(
                Color.parseColor("#00000000")
            ) // Fully transparent black
        }

        if (indexList == null) return;

        if (indexList!!.isNotEmpty()) {
            val height = height
            val width = width
            // Integer slot height: any remainder of the view height below the last slot stays
            // empty.
            val itemHeight = height / indexList!!.size

            val slotTextSize = (itemHeight * 0.7)
            var textSize = 0.0

            // Text is 70% of a slot, capped at 80% of the width. Example: a 20 px slot and 30 px
            // width give 14 against 24, so 14.
            if (slotTextSize > width * 0.8) {
                textSize = (width * 0.8);
            } else {
                textSize = slotTextSize
            }

            paint.reset()

            // Draw each character in the index list
            for (i in indexList!!.indices) {
                val character = indexList!![i]
                val textWidth = paint.measureText(character)
                val x = width / 2f - textWidth / 2f
                // The baseline sits at the bottom of slot i, so the glyphs fill the slot above it.
                val y = (i * itemHeight + itemHeight).toFloat()

                paint.color = if (i == selectedIndex) {
                    selectedColor
                } else {
                    normalColor
                }

                paint.textSize = textSize.toInt().toFloat()
                paint.setFakeBoldText(true) // Set bold text
                paint.isAntiAlias = true // Enable anti-aliasing for smoother text

                canvas.drawText(character, x, y, paint)
                // Resetting after each label keeps its color and size from carrying over to the
                // next one.
                paint.reset()
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }


    private val normalColor: Int
    private val selectedColor: Int

    init {
        // Default colors
        val defaultNormalColor = Color.parseColor("#322F2F")
        val defaultSelectedColor = Color.parseColor("#4169E1")

        // Retrieve custom attributes
        val attributes = context.obtainStyledAttributes(attrs, styleable.SideIndexView)
        // Indices 0 and 1 are positions in the SideIndexView styleable array; an unset attribute
        // falls back to the default.
        normalColor = attributes.getColor(0, defaultNormalColor)
        selectedColor = attributes.getColor(1, defaultSelectedColor)

        attributes.recycle() // Don't forget to recycle the attributes
    }

}
