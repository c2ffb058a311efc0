/*
 * Reads the Play install referrer once the client connection has been set up, and sends its
 * utm_source, utm_medium, utm_campaign and utm_term values to TrackerUtils. Every response code is
 * logged first. OK, SERVICE_UNAVAILABLE and FEATURE_NOT_SUPPORTED each end the activity's
 * installReferrerClient connection, and any other code runs nothing beyond that first log.
 */
package app.backup.host

import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener
import app.backup.DbVersionMessage
import app.core.AppLog
import app.dictionary.search.SearchQueryBuilder
import app.reporting.ErrorReporter
import com.sylerel.medical.app.ui.mainscreen.ItemsListActivity
import com.sylerel.medical.app.utils.analytics.TrackerUtils

/**
 * Обработчик ответа Play Install Referrer.
 */
class ReferrerSetupListener(
    private val activity: ItemsListActivity
) : InstallReferrerStateListener {

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        AppLog.logInfo(activity.logTag, DbVersionMessage(responseCode, 1))
        val tag = activity.logTag
        when (responseCode) {
            InstallReferrerResponse.OK -> {
                try {
                    val response = activity.installReferrerClient.installReferrer
                    // A null referrer throws here. The Throwable catch reports it to
                    // ErrorReporter, and the finally block still ends the connection.
                    val referrerUrl: String = response.installReferrer!!
                    AppLog.logInfo(tag) { referrerUrl }
                    val map = SearchQueryBuilder.parseQueryString(referrerUrl)
                    // A missing key becomes an empty string. A value that is not a String makes
                    // the cast throw, and that exception lands in the same catch block.
                    val utmSource = map["utm_source"] as String? ?: ""
                    val utmMedium = map["utm_medium"] as String? ?: ""
                    val utmCampaign = map["utm_campaign"] as String? ?: ""
                    val utmTerm = map["utm_term"] as String? ?: ""
                    TrackerUtils.campaign_details(utmSource, utmMedium, utmCampaign, utmTerm)
                } catch (t: Throwable) {
                    ErrorReporter.logException("onInstallReferrerSetupFinished", t)
                } finally {
                    activity.installReferrerClient.endConnection()
                }
            }
            InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                try {
                    // A failure of endConnection itself is only logged, using a message that names
                    // this response code.
                    activity.installReferrerClient.endConnection()
                } catch (e: Throwable) {
                    AppLog.logError(tag, e, LogMessageLambda.installReferrerServiceUnavailableLog)
                }
            }
            InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                try {
                    activity.installReferrerClient.endConnection()
                } catch (e: Throwable) {
                    AppLog.logError(tag, e, LogMessageLambda.installReferrerFeatureNotSupportedLog)
                }
            }
        }
    }

    override fun onInstallReferrerServiceDisconnected() {
        // A disconnect is only logged; no reconnect is attempted here.
        AppLog.logInfo(activity.logTag, LogMessageLambda.installReferrerDisconnectedLog)
    }
}
