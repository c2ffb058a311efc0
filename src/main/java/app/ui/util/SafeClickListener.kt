package app.ui.util

import android.os.SystemClock
import android.view.View

class SafeClickListener(private val debounceInterval: Int, private val onSafeClick: (View) -> Unit) :
    View.OnClickListener {

    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        val currentTime = SystemClock.elapsedRealtime()
        // Clicks within debounceInterval ms of the last accepted click are dropped without running
        // onSafeClick.
        if (currentTime - lastClickTime < debounceInterval) {
            return
        }
        // The time is updated only on accepted clicks, so steady rapid tapping still fires once
        // per interval.
        lastClickTime = SystemClock.elapsedRealtime()
        onSafeClick(v)
    }
}
