package com.sylerel.medical.app.utils.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import io.sentry.hints.AppServices

/**
 * The app's analytics events, logged to Firebase Analytics. Each function logs one event named
 * after it, with its arguments as string parameters.
 */
object TrackerUtils {

    @Volatile
    private var analytics: FirebaseAnalytics? = null

    @JvmStatic
    fun initFirebaseAnalytics() {
        analytics = FirebaseAnalytics.getInstance(AppServices.context())
    }

    private fun log(name: String, vararg params: Pair<String, Any?>) {
        val bundle = Bundle()
        for ((key, value) in params) bundle.putString(key, value?.toString() ?: "")
        (analytics ?: FirebaseAnalytics.getInstance(AppServices.context()).also { analytics = it }).logEvent(name, bundle)
    }

    // screens and settings
    @JvmStatic fun trackerScreen(screenName: String) = log("screen_view", "screen_name" to screenName)
    @JvmStatic fun trackerEvent(category: String, action: String, label: Any?) =
        log("tracker_event", "category" to category, "action" to action, "label" to label)
    @JvmStatic fun settingsChangeMainView(viewType: Int) = log("settings_change_main_view", "view_type" to viewType)
    @JvmStatic fun iconToggleMainView(dataMode: Int) = log("icon_toggle_main_view", "data_mode" to dataMode)

    // articles, search, categories
    @JvmStatic fun viewItem(type: String, lang: String, name: Any?) =
        log("view_item", "item_category" to type, "lang" to lang, "item_name" to name)
    @JvmStatic fun search(lang: String, query: String) = log("search", "lang" to lang, "search_term" to query)
    @JvmStatic fun searchEmpty(lang: String, query: String) = log("search_empty", "lang" to lang, "search_term" to query)
    @JvmStatic fun goInCategory(id: Any?, name: Any?) = log("go_in_category", "id" to id, "name" to name)
    @JvmStatic fun fulltextChipStartDownload() = log("fulltext_chip_start_download")
    @JvmStatic fun fulltextChipErrorInDownload(message: Any?) = log("fulltext_chip_error_in_download", "message" to message)
    @JvmStatic fun fulltextChipCompleteDownload() = log("fulltext_chip_complete_download")

    // links in articles
    @JvmStatic fun in_app_link_click(lang: Any?, type: Any?, url: Any?) =
        log("in_app_link_click", "lang" to lang, "type" to type, "url" to url)
    @JvmStatic fun previewLinkShow(type: Any?, url: Any?) = log("preview_link_show", "type" to type, "url" to url)
    @JvmStatic fun previewLinkShowEmptyLink(url: Any?) = log("preview_link_show_empty_link", "url" to url)
    @JvmStatic fun previewLinkOpen(type: Any?, source: Any?, url: Any?) =
        log("preview_link_open", "type" to type, "source" to source, "url" to url)
    @JvmStatic fun previewLinkAddWatchLater(source: Any?, url: Any?) =
        log("preview_link_add_watch_later", "source" to source, "url" to url)

    // menu actions
    @JvmStatic fun actionPdf_click_menu_item() = log("action_pdf_click_menu_item")
    @JvmStatic fun actionPdf_show_rewarded() = log("action_pdf_show_rewarded")
    @JvmStatic fun actionRemoveAdsClickMenuItem() = log("action_remove_ads_click_menu_item")
    @JvmStatic fun clickExportImportLists() = log("click_export_import_lists")
    @JvmStatic fun clickExportLists(typeList: Any?) = log("click_export_lists", "type_list" to typeList)
    @JvmStatic fun clickImportLists(typeList: Any?) = log("click_import_lists", "type_list" to typeList)
    @JvmStatic fun clearHistory() = log("clear_history")
    @JvmStatic fun showSelectScanDialog() = log("show_select_scan_dialog")
    @JvmStatic fun shareApp() = log("share_app")

    // rate dialog
    @JvmStatic fun rateDialogShow() = log("rate_dialog_show")
    @JvmStatic fun rateDialogRateYes() = log("rate_dialog_rate_yes")
    @JvmStatic fun rateDialogRateNo() = log("rate_dialog_rate_no")
    @JvmStatic fun rateDialogFeedbackYes() = log("rate_dialog_feedback_yes")
    @JvmStatic fun rateDialogFeedbackNo() = log("rate_dialog_feedback_no")

    // rewarded-ads dialog, premium, purchase, consent, install campaign
    @JvmStatic fun rewarded_ads_dialog_show_ads(place: Any?) = log("rewarded_ads_dialog_show_ads", "place" to place)
    @JvmStatic fun rewarded_ads_dialog_cancel(place: Any?) = log("rewarded_ads_dialog_cancel", "place" to place)
    @JvmStatic fun rewarded_ads_dialog_award(place: Any?) = log("rewarded_ads_dialog_award", "place" to place)
    @JvmStatic fun rewarded_ads_dialog_premium_bay(place: Any?) = log("rewarded_ads_dialog_premium_bay", "place" to place)
    @JvmStatic fun rewarded_ads_success(place: Any?) = log("rewarded_ads_success", "place" to place)
    @JvmStatic fun premium_bay(step: Int) = log("premium_bay", "step" to step)
    @JvmStatic fun custom_inapp_purcache() = log("custom_inapp_purcache")
    @JvmStatic fun consent_form_failed(code: Any?, message: Any?) = log("consent_form_failed", "code" to code, "message" to message)
    @JvmStatic fun campaign_details(source: Any?, medium: Any?, campaign: Any?, term: Any?) =
        log("campaign_details", "source" to source, "medium" to medium, "campaign" to campaign, "term" to term)

    // ads
    @JvmStatic fun ad_failed_to_load(network: Any?, format: Any?, reason: Any?) =
        log("ad_failed_to_load", "network" to network, "format" to format, "reason" to reason)
    @JvmStatic fun ad_show_failed(network: Any?, format: Any?, reason: Any?) =
        log("ad_show_failed", "network" to network, "format" to format, "reason" to reason)
    @JvmStatic fun ad_click_custom(network: Any?, format: Any?) = log("ad_click_custom", "network" to network, "format" to format)
    @JvmStatic fun ad_impression_custom(network: Any?, format: Any?) =
        log("ad_impression_custom", "network" to network, "format" to format)
    @JvmStatic fun ad_impression_custom_revenue(network: Any?, sourceName: Any?, adUnitId: Any?, format: Any?, revenue: Double, currency: Any?) =
        log("ad_impression_custom_revenue", "network" to network, "ad_source" to sourceName, "ad_unit" to adUnitId,
            "format" to format, "value" to revenue, "currency" to currency)
    @JvmStatic fun crosspromo_click(id: Any?) = log("crosspromo_click", "id" to id)
    @JvmStatic fun crosspromo_banner_close_ads_premium_bay() = log("crosspromo_banner_close_ads_premium_bay")
}
