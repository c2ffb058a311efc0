/*
 * Splash screen that first applies any language passed in its launch extras, then waits for
 * billing and startup loading before letting the base class decide whether to open the next
 * activity. The language and page name are stored before the view models are created, so they are
 * already set when loading results arrive.
 */
package com.sylerel.medical.app.ui.splashscreen

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.backup.host.TextLogMessage
import app.billing.BillingViewModel
import app.core.AppLog
import app.events.AppUtils
import app.language.install.SplashActivity
import app.language.install.StartupViewModel
import com.sylerel.medical.app.data.models.StaticData

class FirstPrepare : SplashActivity() {

    lateinit var billingViewModel: BillingViewModel
    lateinit var firstPrepareViewModel: StartupViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        if (extras != null) {

            if (extras.containsKey("lang_code")) {
                // Bundle.getString falls back to DEFAULT_LANG when the stored value is null, so
                // langCode!! holds as long as DEFAULT_LANG is non-null.
                val langCode = extras.getString("lang_code", StaticData.DEFAULT_LANG)
                AppLog.logInfo("FindChangeLang", TextLogMessage(langCode, 4))
                // Without "page_internal_url" an empty page name is passed on.
                val internalUrlPage = extras.getString("page_internal_url", "")
                super.setPageName(internalUrlPage)
                StaticData.saveLanguage(this, langCode!!)
            }
        }

        val provider = ViewModelProvider(this)

        billingViewModel = provider[BillingViewModel::class.java]
        firstPrepareViewModel = provider[StartupViewModel::class.java]
        val billingLoading = billingViewModel.isLoading
        val startupFinished = firstPrepareViewModel.loadingFinished
        // Данные подготовлены, когда оба подисточника завершат загрузку
        val isReadyAll = AppUtils.zipLiveData(billingLoading, startupFinished)
        // The observer is tied to this activity's lifecycle, and each emitted value is passed
        // straight to checkStartNextActivity.
        isReadyAll.observe(this) { isLoadAll ->
            super.checkStartNextActivity(isLoadAll)
        }
    }
}
