package com.sylerel.medical.app.ui.settingscreen

import android.content.Context
import android.content.res.TypedArray
import android.preference.DialogPreference
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

/**
 * Article font size ("fontSize", an Int in sp): a dialog with a seek bar and a sample line at the
 * chosen size. The value is stored as an Int when the dialog is confirmed and the change listener
 * accepts it.
 */
class SeekBarFontSizePreference(context: Context, attrs: AttributeSet?) : DialogPreference(context, attrs) {

    var value: Int = DEFAULT_SIZE
        private set
    private var seekBar: SeekBar? = null

    override fun onGetDefaultValue(a: TypedArray, index: Int): Any = a.getInt(index, DEFAULT_SIZE)

    override fun onSetInitialValue(restorePersistedValue: Boolean, defaultValue: Any?) {
        value = if (restorePersistedValue) getPersistedInt(DEFAULT_SIZE) else (defaultValue as? Int ?: DEFAULT_SIZE)
        if (!restorePersistedValue) persistInt(value)
        summary = value.toString()
    }

    override fun onCreateDialogView(): View {
        val padding = (context.resources.displayMetrics.density * 16).toInt()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(padding, padding, padding, padding)
        val sample = TextView(context)
        sample.text = title
        sample.setTextSize(TypedValue.COMPLEX_UNIT_SP, value.toFloat())
        val bar = SeekBar(context)
        bar.max = MAX_SIZE - MIN_SIZE
        bar.progress = value - MIN_SIZE
        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                sample.setTextSize(TypedValue.COMPLEX_UNIT_SP, (progress + MIN_SIZE).toFloat())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        seekBar = bar
        layout.addView(sample)
        layout.addView(bar)
        return layout
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        super.onDialogClosed(positiveResult)
        val bar = seekBar ?: return
        seekBar = null
        if (positiveResult) setValue(bar.progress + MIN_SIZE)
    }

    /** Stores a new size if the change listener accepts it. */
    fun setValue(newValue: Int) {
        if (callChangeListener(newValue)) {
            value = newValue
            persistInt(newValue)
            summary = newValue.toString()
        }
    }

    companion object {
        const val DEFAULT_SIZE = 15
        const val MIN_SIZE = 8
        const val MAX_SIZE = 32
    }
}
