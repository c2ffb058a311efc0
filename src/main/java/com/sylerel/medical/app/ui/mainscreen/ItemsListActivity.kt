package com.sylerel.medical.app.ui.mainscreen

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import app.backup.host.BaseItemListActivity
import app.backup.host.LoadDataCoroutine
import app.backup.host.MainAdsLoadCoroutine
import app.backup.host.ReferrerSetupListener
import app.billing.BillingViewModel
import app.core.Logger2
import app.events.ShowAdsRequest

import com.google.android.ump.ConsentInformation
import com.sylerel.medical.app.ads.AdsManager
import com.sylerel.medical.app.ads.adsnetworks.base.AdsBannerBaseHelper
import com.sylerel.medical.app.data.models.StaticData
import com.sylerel.medical.app.utils.InAppBilling.PreferencesHelper
import com.sylerel.medical.app.utils.analytics.TrackerUtils
import com.soft24hours.encyclopedia.molecular.biology.free.offline.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.events.a_2
import app.adnetwork.c_2
import app.adnetwork.d

class ItemsListActivity : BaseItemListActivity() {

    /**
     * The hash code in the tag keeps log lines from separate instances of this activity apart.
     */
    private val logTag = "ItemsListActivity ${hashCode()}"
    private var consentInformation: ConsentInformation? = null
    private lateinit var adsCloseView: ViewGroup
    lateinit var installReferrerClient: d
    private var adsBannerHelper: AdsBannerBaseHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        Logger2.logInfo("AdsManager", { "onCreate" })


        super.onCreate(savedInstanceState)

        // All setup below runs only when StaticData.isLoaded. Otherwise adsCloseView stays
        // unassigned, and reading it throws UninitializedPropertyAccessException.
        if (StaticData.isLoaded) {
            // Observe the premium status
            val billingViewModel = ViewModelProvider(this)[BillingViewModel::class.java]
            // The observer is bound to this activity's lifecycle. True removes the banner and
            // false loads or shows it. Both calls do nothing while adsBannerHelper is null.
            billingViewModel.premiumLiveData
                .observe(
                    this,
                    Observer { aBoolean: Boolean ->
                        if (aBoolean) {
                            adsBannerHelper?.removeAd(this)
                        } else {
                            adsBannerHelper?.loadOrShowAdView()
                        }
                    })

            // Ads CloseButton
            adsCloseView = findViewById(R.id.adclose_container)
            adsCloseView.visibility = View.GONE
            // installReferrerClient is assigned only on this path, so reading it when
            // StaticData.ready is false throws.
            if (StaticData.ready) {
                Logger2.logInfo(logTag, { "first app open" })
                val referrerClient = d(this)
                installReferrerClient = referrerClient
                val listener = ReferrerSetupListener(this)
                // Every path below either calls listener.a exactly once or leaves the result to
                // the connection object. On each failure the state is set to 0 before the listener
                // is told.
                val state = referrerClient.a
                if (state == 2 && referrerClient.c != null && referrerClient.d != null) {
                    Log.isLoggable("InstallReferrerClient", 2)
                    listener.a(0)
                } else if (state == 1) {
                    a_2.v("Client is already in the process of connecting to the service.")
                    listener.a(3)
                } else if (state == 3) {
                    a_2.v("Client was already closed and can't be reused. Please create another instance.")
                    listener.a(3)
                } else {
                    Log.isLoggable("InstallReferrerClient", 2)
                    val intent = Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE")
                    intent.component = ComponentName(
                        "com.android.vending",
                        "com.google.android.finsky.externalreferrer.GetInstallReferrerService"
                    )
                    val context = referrerClient.b
                    // Only the first resolved service is considered. An empty or null result falls
                    // through to code 2 below.
                    val services = context.packageManager.queryIntentServices(intent, 0)
                    if (services != null && services.isNotEmpty()) {
                        val serviceInfo = services[0].serviceInfo
                        if (serviceInfo != null) {
                            val packageName = serviceInfo.packageName
                            val name = serviceInfo.name
                            // The Play Store must be present and recent enough
                            var compatible = false
                            // The service counts as compatible only if it belongs to
                            // com.android.vending, has a class name, and the installed package
                            // reports versionCode >= 80837300. A missing package counts as
                            // incompatible.
                            if ("com.android.vending" == packageName && name != null) {
                                compatible = try {
                                    context.packageManager.getPackageInfo("com.android.vending", 128).versionCode >= 80837300
                                } catch (e: PackageManager.NameNotFoundException) {
                                    false
                                }
                            }
                            if (compatible) {
                                val bindIntent = Intent(intent)
                                val connection = c_2(referrerClient, listener)
                                // The connection is stored on the client before binding, so it is
                                // already in place if the service connects.
                                referrerClient.d = connection
                                // Each return here leaves onCreate, not just this block.
                                val bound = try {
                                    context.bindService(bindIntent, connection, 1)
                                } catch (e: SecurityException) {
                                    a_2.v("No permission to connect to service.")
                                    referrerClient.a = 0
                                    listener.a(4)
                                    return
                                }
                                // On a successful bind the listener is not called here; the result
                                // comes through the connection.
                                if (bound) {
                                    Log.isLoggable("InstallReferrerClient", 2)
                                    return
                                }
                                a_2.v("Connection to service is blocked.")
                                referrerClient.a = 0
                                listener.a(1)
                                return
                            }
                            a_2.v("Play Store missing or incompatible. Version 8.3.73 or later required.")
                            referrerClient.a = 0
                            listener.a(2)
                            return
                        }
                    }
                    // This path is reached when no service resolved or its serviceInfo is null.
                    referrerClient.a = 0
                    Log.isLoggable("InstallReferrerClient", 2)
                    listener.a(2)
                }
            }
        }

    }

    override fun onDestroy() {

        Logger2.logInfo("AdsManager", { "$logTag onDestroy" })
        super.onDestroy()
        // super.onDestroy runs first and the ads are released after it. onPause uses the mirror
        // order, pausing ads before super.
        AdsManager.getAdsManagerInstance().destroy(this)
        adsBannerHelper?.destroy(this)
    }

    override fun onPause() {
        Logger2.logInfo("AdsManager", { "$logTag onPause" })


        adsBannerHelper?.pause(this)
        AdsManager.getAdsManagerInstance().pause(this)
        super.onPause()
    }

    override fun onPostResume() {
        Logger2.logInfo("AdsManager", { "$logTag onPostResume" })


        super.onPostResume()
    }

    override fun onResume() {
        Logger2.logInfo("AdsManager", { "$logTag onResume" })
        super.onResume()
        AdsManager.getAdsManagerInstance().resume(this)
        adsBannerHelper?.resume(this)
    }

    /**
     * Nothing is loaded while ads are disabled in preferences. The job runs on Dispatchers.Default
     * and is cancelled with lifecycleScope when the activity is destroyed.
     */
    override fun onShowAds(showAds: ShowAdsRequest) {
        if (PreferencesHelper.isAdsDisabled(this)) {
            return
        }

        lifecycleScope.launch(Dispatchers.Default) {
            MainAdsLoadCoroutine(this@ItemsListActivity)
        }
    }

    override fun onStart() {

        Logger2.logInfo("AdsManager", { "$logTag onStart" })

        super.onStart()

        // Banner
        adsBannerHelper?.start(this)
    }

    override fun onStop() {

        Logger2.logInfo("AdsManager", { "$logTag onStop" })

        // Banner
        adsBannerHelper?.stop(this)
        super.onStop()
    }


    fun reportConsentFormFailure(code: Int?, message: String?) {
        // The failure is logged and tracked only when both code and message are present. Data
        // loading below starts in every case.
        if (code != null && message != null) {
            Logger2.logInfo(logTag, { "ConsentInfoUpdate error: $message" })
            TrackerUtils.consent_form_failed(code, message)
        }

        // The block waits until the activity is at least resumed before it runs.
        lifecycleScope.launchWhenResumed {
            LoadDataCoroutine(this@ItemsListActivity)
        }
    }
}
