/*
 * Keeps remotely supplied localized strings keyed by name and resolves Android string resources
 * against them. addStrings parses a JSON array of RemoteString and merges it into
 * remoteStringsByName, where later names replace earlier ones. getLocalizedString maps a resource
 * id to a remote name and picks the entry for StaticData.lang, falling back to the app's own
 * resource text.
 */
package app.remoteconfig

import app.reporting.ErrorReporter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sylerel.medical.app.data.models.RemoteString
import com.sylerel.medical.app.data.models.StaticData
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R
import io.sentry.hints.AppServices

class RemoteStringStore {
    /**
     * Keeps insertion order; replacing an existing key does not move it.
     */
    val remoteStringsByName = linkedMapOf<String, RemoteString>()
    fun addStrings(jsonStr: String) {
        // Empty input is ignored without parsing or reporting.
        if (jsonStr.length == 0) {
            return
        }
        val remoteStringListType = object : TypeToken<List<RemoteString>>() {}.type
        try {
            val gson: Gson = Gson()
            // A malformed array is reported together with its JSON text, and nothing from it is
            // merged.
            val remoteStringList = gson.fromJson<List<RemoteString>>(jsonStr, remoteStringListType)
            for (remoteString in remoteStringList) {
                val key = remoteString.name
                remoteStringsByName[key] = remoteString
            }
        } catch (e: Exception) {
            ErrorReporter.logException(
                "json: $jsonStr", e,
            )
        }
    }

    fun getLocalizedString(i: Int): String {

        // share_app_menu and share_app_title map to remote names that differ from their resource
        // names; any unlisted id gets the empty name.
        val stringName = when (i) {
            R.string.scanner_active_rewarded_ads_title -> {
                "scanner_active_rewarded_ads_title"
            }

            R.string.scanner_active_rewarded_ads_ok -> {
                "scanner_active_rewarded_ads_ok"
            }

            R.string.scanner_active_rewarded_ads_cancel -> {
                "scanner_active_rewarded_ads_cancel"
            }

            R.string.scanner_active_rewarded_ads_message -> {
                "scanner_active_rewarded_ads_message"
            }

            R.string.scanner_active_rewarded_ads_bay_premium -> {
                "scanner_active_rewarded_ads_bay_premium"
            }

            R.string.alert_start_rewarded_for_clear_history_title -> {
                "alert_start_rewarded_for_clear_history_title"
            }

            R.string.alert_start_rewarded_for_clear_history_msg -> {
                "alert_start_rewarded_for_clear_history_msg"
            }

            R.string.alert_start_rewarded_for_export_import_title -> {
                "alert_start_rewarded_for_export_import_title"
            }

            R.string.alert_start_rewarded_for_export_import_msg -> {
                "alert_start_rewarded_for_export_import_msg"
            }

            R.string.share_app_menu -> {
                "menu_share_item_title"
            }

            R.string.share_app_title -> {
                "menu_share_title_chooser"
            }

            else -> {
                ""
            }
        }
        // On any miss (no entry for the name, no localizeStrings, no match for the current
        // language, or a null value) this returns context.getString(i), so i must be a valid
        // string resource.
        val lang = StaticData.lang
        return remoteStringsByName[stringName]
            ?.localizeStrings
            ?.find { it.lang == lang }
            ?.value
            ?: AppServices.context().getString(i)
    }
}
