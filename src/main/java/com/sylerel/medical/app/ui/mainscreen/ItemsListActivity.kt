/*
 * Hosts the main item list and drives its ads, consent, install-referrer and reminder setup around
 * the activity lifecycle. In onCreate, when StaticData is loaded, a BillingViewModel observer
 * passes each premium state to applyPremiumStateInBackground and removes or shows the banner. A
 * first open also starts an install-referrer connection, and every loaded open reschedules
 * reminders. The lifecycle callbacks forward to the optional banner helper and the shared
 * AdsManager, and ShowAdsEvent deliveries start MainAdsLoadCoroutine off the main thread.
 */
package com.sylerel.medical.app.ui.mainscreen

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import app.backup.host.BaseItemListActivity
import app.backup.host.ScheduleShowAdsCoroutine
import app.backup.host.MainAdsLoadCoroutine
import app.backup.host.ReferrerSetupListener
import app.billing.BillingViewModel
import app.core.AppLog
import app.events.ShowAdsEvent
import app.backup.host.applyPremiumStateInBackground
import app.billing.db.PremiumInfo
import com.android.installreferrer.api.InstallReferrerClient
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.google.android.ump.ConsentInformation
import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.ads.adsnetworks.base.AdsBannerBaseHelper
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.ui.features.common.reminder.ReminderWorker
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch


class ItemsListActivity : BaseItemListActivity() {

    /**
     * The hash code keeps log lines of separate instances apart, such as the old and new activity
     * after a recreate.
     */
    val logTag = "ItemsListActivity ${hashCode()}"
    lateinit var consentInformation: ConsentInformation
    /**
     * Assigned only in onCreate when StaticData.isLoaded is true; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adsCloseView: ViewGroup
    /**
     * Set only on a first open (StaticData.ready), so other instances leave it unassigned and any
     * read must be guarded.
     */
    lateinit var installReferrerClient: InstallReferrerClient
    /**
     * Every call on it is null-safe, so while it is null the banner steps here do nothing.
     */
    var adsBannerHelper: AdsBannerBaseHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        AppLog.logInfo("AdsManager", { "onCreate" })


        super.onCreate(savedInstanceState)

        // When static data is not loaded, none of the setup below runs: no billing observer, no
        // referrer, no reminders.
        if (StaticData.isLoaded) {
            // Observe the premium status
            val billingViewModel = ViewModelProvider(this)[BillingViewModel::class.java]
            // The observer is tied to this activity's lifecycle, so it gets values only while
            // started and is removed on destroy; each emission launches a fresh coroutine.
            billingViewModel.premiumLiveData
                .observe(
                    this,
                    Observer { premiumInfo: PremiumInfo ->
                        // The consent and ads flow starts from the premium state.
                        lifecycleScope.launch { applyPremiumStateInBackground(premiumInfo, this@ItemsListActivity) }
                        if (premiumInfo.entitled) {
                            adsBannerHelper?.removeAd(this)
                        } else {
                            adsBannerHelper?.loadOrShowAdView()
                        }
                    })

            // Ads CloseButton
            adsCloseView = findViewById(R.id.adclose_container)
            adsCloseView.visibility = View.GONE
            if (StaticData.ready) {
                AppLog.logInfo(logTag, { "first app open" })
                val referrerClient = InstallReferrerClient.newBuilder(this).build()
                installReferrerClient = referrerClient
                val listener = ReferrerSetupListener(this)
                // The result comes to the listener once the Play Store service answers (or not).
                referrerClient.startConnection(listener)
            }

            // Each open of the list restarts the reminders' delays (24, 48 and 96 hours).
            ReminderWorker.ReminderScheduler(this).scheduleReminders(
                title1 = getString(R.string.reminder_title_1), contentText1 = getString(R.string.reminder_text_1),
                title2 = getString(R.string.reminder_title_2), contentText2 = getString(R.string.reminder_text_2),
                title3 = getString(R.string.reminder_title_3), contentText3 = getString(R.string.reminder_text_3),
                rewrite = true
            )
            // From API 33 the reminders post only once the user grants notifications.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(
                    this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 identifies this request in the permission result callback; the
                // reminders are already scheduled whatever the answer.
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1)
            }
        }

    }

    override fun onDestroy() {

        AppLog.logInfo("AdsManager", { "$logTag onDestroy" })
        super.onDestroy()
        // Runs after super.onDestroy, so the shared AdsManager and the banner are torn down last.
        AdsManager.adsManagerInstance.destroy(this)
        adsBannerHelper?.destroy(this)
    }

    override fun onPause() {
        AppLog.logInfo("AdsManager", { "$logTag onPause" })


        // Banner and AdsManager pause before super.onPause, the reverse of onResume, which resumes
        // them after super.
        adsBannerHelper?.pause(this)
        AdsManager.adsManagerInstance.pause(this)
        super.onPause()
    }

    override fun onPostResume() {
        AppLog.logInfo("AdsManager", { "$logTag onPostResume" })


        super.onPostResume()
    }

    override fun onResume() {
        AppLog.logInfo("AdsManager", { "$logTag onResume" })
        super.onResume()
        AdsManager.adsManagerInstance.resume(this)
        adsBannerHelper?.resume(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onShowAds(showAds: ShowAdsEvent) {
        // With ads disabled in preferences the event is dropped and nothing loads.
        if (PreferencesHelper.isAdsDisabled(this)) {
            return
        }

        // Dispatchers.Default keeps the ad loading off the main thread, where EventBus delivers
        // this event; lifecycleScope cancels it on destroy.
        lifecycleScope.launch(Dispatchers.Default) {
            MainAdsLoadCoroutine(this@ItemsListActivity).run()
        }
    }

    override fun onStart() {

        AppLog.logInfo("AdsManager", { "$logTag onStart" })

        // The banner starts only after super.onStart, and onStop stops it before super.
        super.onStart()

        // Banner
        adsBannerHelper?.start(this)
    }

    override fun onStop() {

        AppLog.logInfo("AdsManager", { "$logTag onStop" })

        // Banner
        adsBannerHelper?.stop(this)
        super.onStop()
    }


    fun reportConsentFormFailure(code: Int?, message: String?) {
        // Logging and tracking need both code and message; with either null the failure goes
        // unreported, but the block below still runs.
        if (code != null && message != null) {
            AppLog.logInfo(logTag, { "ConsentInfoUpdate error: $message" })
            TrackerUtils.consent_form_failed(code, message)
        }

        // launchWhenResumed holds the block until the activity is resumed and suspends it while
        // paused.
        lifecycleScope.launchWhenResumed {
            ScheduleShowAdsCoroutine(this@ItemsListActivity)
        }
    }
}
