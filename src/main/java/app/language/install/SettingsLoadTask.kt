/*
 * Suspending wrapper that has PreferencesHelper load settings for the application, finishing when
 * that call returns.
 */
package app.language.install

import android.app.Application
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper

/**
 * Loads user settings through [PreferencesHelper].
 */
class SettingsLoadTask(private val application: Application) {

    suspend fun run() {
        PreferencesHelper.loadSettings(application)
    }
}
