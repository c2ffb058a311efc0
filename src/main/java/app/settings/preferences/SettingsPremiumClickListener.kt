/*
 * Intercepts clicks on a premium-only checkbox: it stays unchecked and the purchase screen opens
 * instead, tagged as started from settings.
 */
package app.settings.preferences

import android.preference.CheckBoxPreference
import android.preference.Preference

import com.sylerel.medical.app.ui.premiumscreen.PremiumBayActivity
import com.sylerel.medical.app.ui.settingscreen.SettingsActivity
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

class SettingsPremiumClickListener(
    val activity: SettingsActivity
) : Preference.OnPreferenceClickListener {
    
    override fun onPreferenceClick(preference: Preference): Boolean {
        // keep the setting unchecked
        (preference as CheckBoxPreference).setChecked(false);
        
        // start premium activity
        PremiumBayActivity.startPremiumBayActivity(R.string.BuyEventStartFromSettings, activity);
        // False reports the click as not consumed by this listener.
        return false;
    }
}
