/*
 * Resolves to the resource string when textRes is not -1, ignoring text. Otherwise it resolves to
 * text, which may be null.
 */
package app.text

import android.content.Context

/**
 * Text given either as a string resource ([textRes], -1 when unused) or as a literal [text].
 */
class TextHolder {
    var textRes: Int = -1
    var text: CharSequence? = null

    fun getText(context: Context): CharSequence? =
        if (textRes != -1) context.getString(textRes) else text
}
