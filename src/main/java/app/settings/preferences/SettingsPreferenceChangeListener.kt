package app.settings.preferences

import android.content.SharedPreferences
import android.preference.CheckBoxPreference
import android.preference.ListPreference
import android.preference.Preference

import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.settingscreen.SeekBarFontSizePreference
import com.sylerel.medical.app.ui.settingscreen.SettingsActivity

class SettingsPreferenceChangeListener(
    val activity: SettingsActivity
) : Preference.OnPreferenceChangeListener {
    
    /**
     * Returning true accepts the change, so the framework also stores newValue under the
     * preference key. The editor writes below are extra to that.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        val stringValue = newValue.toString()
        val editor: SharedPreferences.Editor = activity.prefs!!.edit()

        if (preference is ListPreference) {
            // For list preferences, look up the correct display value in
            // the preference's 'entries' list.
            val index = preference.findIndexOfValue(stringValue)

            // Set the summary to reflect the new value.
            preference.setSummary(if (index >= 0) preference.entries[index] else null)

            if (preference.getKey() == "theme") {
                // Theme values are stored as strings but must parse as Int, or toInt throws. The
                // value is written only when it differs from the one the app runs with.
                if (stringValue.toInt() != StaticData.theme) {
                    editor.putString("theme", stringValue)
                }
            } else  if (preference.getKey() == "theme_color") {
                if (stringValue.toInt() != StaticData.themeColor) {
                    editor.putString("theme_color", stringValue)
                }
            } else if (preference.getKey() == "lang") {
                editor.putString("lang", stringValue)
            } else if (preference.getKey() == "main_page_view_type") {
                editor.putString("main_page_view_type", stringValue)
            }
        } else if (preference is SeekBarFontSizePreference) {
            if (preference.getKey() == "fontSize") {
                editor.putInt("fontSize", stringValue.toInt())
            }
        } else if (preference is CheckBoxPreference) {
            if (preference.getKey() == "images_offline") {
                // A CheckBoxPreference delivers its new state as a Boolean, so this cast holds for
                // this key.
                editor.putBoolean("images_offline", newValue as Boolean)
            }
        } else {
            // Other preference types only show the raw value as their summary and write nothing
            // extra.
            preference.setSummary(stringValue)
        }

        // apply writes in the background, and it also runs when nothing was put.
        editor.apply()
        return true
    }
}
